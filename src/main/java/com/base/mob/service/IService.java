package com.base.mob.service;

/**
 * A service whose public methods AServiceWrapper calls by name.
 */
public interface IService {
}
