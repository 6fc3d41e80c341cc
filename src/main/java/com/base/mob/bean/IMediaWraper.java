/*
 * Lets types expose their media resources as a MediaWrapperInfo.
 */
package com.base.mob.bean;

public interface IMediaWraper  {
	
	public MediaWrapperInfo getMediaWraper();
	
}
