/*
 * Serializable value describing one media resource: a type, a resolution string, and image, video
 * and audio URLs. The three constructors fill in more URLs in turn and leave the rest null. Every
 * field can be changed through a setter. Equality and hashing use all five fields with null-safe
 * comparisons, so two instances with the same values are equal.
 */
package com.base.mob.bean;

import java.io.Serializable;

public class MediaInfo implements Serializable {
	/**
	 * 媒体类型
	 */
	protected String type;
	/**
	 * 分辨率
	 */
	protected String reso;
	/**
	 * 图片url
	 */
	protected String imageUrl;
	/**
	 * 视频url
	 */
	protected String videoUrl;
	/**
	 * 声音url
	 */
	protected String audioUrl;
	
	/**
	 * The video and audio URLs stay null. MediaWrapperInfo still accepts such an instance because
	 * its image URL is set.
	 */
	public MediaInfo(String type, String reso, String imageUrl){
		this.type = type;
		this.reso = reso;
		this.imageUrl = imageUrl;
	}
	
	public MediaInfo(String type, String reso, String imageUrl, String videoUrl){
		this.type = type;
		this.reso = reso;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
	}
	
	public MediaInfo(String type, String reso, String imageUrl, String videoUrl, String audioUrl){
		this.type = type;
		this.reso = reso;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.audioUrl = audioUrl;
	}
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getReso() {
		return reso;
	}

	public void setReso(String reso) {
		this.reso = reso;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing classes means instances of a subclass never equal a plain MediaInfo.
		if (o == null || getClass() != o.getClass()) return false;

		MediaInfo mediaInfo = (MediaInfo) o;

		if (type != null ? !type.equals(mediaInfo.type) : mediaInfo.type != null) return false;
		if (reso != null ? !reso.equals(mediaInfo.reso) : mediaInfo.reso != null) return false;
		if (imageUrl != null ? !imageUrl.equals(mediaInfo.imageUrl) : mediaInfo.imageUrl != null) return false;
		if (videoUrl != null ? !videoUrl.equals(mediaInfo.videoUrl) : mediaInfo.videoUrl != null) return false;
		return !(audioUrl != null ? !audioUrl.equals(mediaInfo.audioUrl) : mediaInfo.audioUrl != null);

	}

	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash, or 0 for null; all fields
		// null gives 0. The fields can change, so changing one after the instance is placed in a
		// hash-based collection changes its hash.
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (reso != null ? reso.hashCode() : 0);
		result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
		result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
		result = 31 * result + (audioUrl != null ? audioUrl.hashCode() : 0);
		return result;
	}
}
