/*
 * Describes a client update package to download: version name and code, package name, signature
 * and timestamp strings, a report URL and its media resources. It builds on ADownloadable, and
 * equality and hashing combine the superclass result with versionCode and packageName only. Media
 * are reached through getMediaWraper.
 */
package com.base.mob.bean;

public class ClientUpdateDownloadItem extends ADownloadable implements IMediaWraper {
	/**
	 * 版本名称
	 */
	private String version;
	/**
	 * 版本code
	 */
	private int versionCode;
	/**
	 * 包名
	 */
	private String packageName;
	/**
	 * 媒体信息，获取不同分辨的资源Url
	 */
	private MediaWrapperInfo mediaWraper = new MediaWrapperInfo();

	private String sign;

	private String ts;
	
	private String reportUrl;
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	@Override
	public MediaWrapperInfo getMediaWraper() {
		return mediaWraper;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing classes means an instance of a subclass never equals an instance of this
		// class.
		if (o == null || getClass() != o.getClass()) return false;
		// ADownloadable's equality must hold first; only then are versionCode and packageName
		// compared.
		if (!super.equals(o)) return false;

		ClientUpdateDownloadItem that = (ClientUpdateDownloadItem) o;

		if (versionCode != that.versionCode) return false;
		// Null-safe comparison: two null package names count as equal.
		return !(packageName != null ? !packageName.equals(that.packageName) : that.packageName != null);

	}

	@Override
	public int hashCode() {
		// Matches equals. Sign, ts, version, reportUrl and mediaWraper are ignored, so items that
		// differ only in these are equal. Example: super hash h, versionCode 3 and a null
		// packageName give (31*h + 3)*31 + 0.
		int result = super.hashCode();
		result = 31 * result + versionCode;
		result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ClientUpdateDownloadItem{" +
				"version='" + version + '\'' +
				", versionCode=" + versionCode +
				", packageName='" + packageName + '\'' +
				", mediaWraper=" + mediaWraper +
				", sign='" + sign + '\'' +
				", ts='" + ts + '\'' +
				", reportUrl='" + reportUrl + '\'' +
				"} " + super.toString();
	}
}
