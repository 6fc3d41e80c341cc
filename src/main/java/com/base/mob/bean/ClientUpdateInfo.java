/*
 * Holds what the server says about an offered client update: version code, package name, download
 * URL, size, release text and media, all filled through setters with no checks.
 */
package com.base.mob.bean;

/**
 * The newer client version the server offers.
 */
public class ClientUpdateInfo implements IMediaWraper {
	private String id;
	private int versionCode;
	private String name;
	private String packageName;
	private String downloadUrl;
	/**
	 * Kept as the text given; nothing here parses or compares it.
	 */
	private String updateTime;
	private int packageSize;
	private String content;
	/**
	 * Made with the object and never replaced, since there is no setter, so getMediaWraper never
	 * returns null and callers fill this same instance.
	 */
	private MediaWrapperInfo mediaWraper = new MediaWrapperInfo();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public MediaWrapperInfo getMediaWraper() {
		return mediaWraper;
	}
}
