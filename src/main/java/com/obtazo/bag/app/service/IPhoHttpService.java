/*
 * Empty interface for the HTTP service; it declares no methods.
 */
package com.obtazo.bag.app.service;

public interface IPhoHttpService
	{
	}
