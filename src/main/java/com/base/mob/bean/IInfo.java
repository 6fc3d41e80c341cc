/*
 * Serializable contract for objects that carry a string id.
 */
package com.base.mob.bean;

import java.io.Serializable;

/**
 * 基础信息
 */
public interface IInfo extends Serializable {
	
	public String getId();
	
	public void setId(String id);
}
