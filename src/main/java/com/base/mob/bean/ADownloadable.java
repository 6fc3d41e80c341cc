/*
 * Carries one download's identity, file name and location, source URL, progress and error state as
 * plain settable fields; nothing here moves data itself. Identity rests on itemId alone, so hash
 * sets and maps treat two objects with the same itemId as one download, whatever their state or
 * progress.
 */
package com.base.mob.bean;

/**
 * A file to download. state: 1 downloading, 2 stopped, failed or not started, 3 downloaded.
 * Two items are equal when their itemId is.
 */
public abstract class ADownloadable implements IInfo {
	private String id;
	/**
	 * The only key for equals and hashCode. Changing it while the item sits in a hash collection
	 * leaves the item filed under its old hash, so lookups then miss it.
	 */
	private String itemId;
	private int state;
	private String name;
	private int size;
	private long timestamp;
	private String savePath;
	private String downloadUrl;
	private int errorType;
	/** Downloaded so far, in KB. */
	private double dSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public void setdSize(double dSize) {
		this.dSize = dSize;
	}

	@Override
	public boolean equals(Object o) {
		// Any subclass counts here. Items with itemId "a" in states 1 and 3 are equal, and two
		// items whose itemId is null are equal too.
		return o instanceof ADownloadable && (itemId == null ? ((ADownloadable) o).itemId == null : itemId.equals(((ADownloadable) o).itemId));
	}

	@Override
	public int hashCode() {
		return itemId == null ? 0 : itemId.hashCode();
	}

	@Override
	public String toString() {
		return "ADownloadable [id=" + id + ", itemId=" + itemId + ", state=" + state + ", name=" + name + ", size="
				+ size + ", timestamp=" + timestamp + ", savePath=" + savePath + ", downloadUrl=" + downloadUrl
				+ ", errorType=" + errorType + ", dSize=" + dSize + "]";
	}
}
