/*
 * Mutable holder for context settings: user, vid and cid strings, a root path name, a KeyStore for
 * HTTPS certificates and an HTTP debug flag. It has only plain getters and setters with no checks,
 * so each field stays null or false until it is set.
 */
package com.base.mob.bean;

import java.security.KeyStore;

public class ContextConfig {
	private String userid;
	private String vid;
	private String cid;
	private String rootPathName;
	/**
	 * The KeyStore reference is stored as given, so later changes to that KeyStore are seen
	 * through this object.
	 */
	private KeyStore httpsCertificate;
	private boolean httpDebug;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRootPathName() {
		return rootPathName;
	}

	public void setRootPathName(String rootPathName) {
		this.rootPathName = rootPathName;
	}
	
	public KeyStore getHttpsCertificate() {
		return httpsCertificate;
	}

	public void setHttpsCertificate(KeyStore httpsCertificate) {
		this.httpsCertificate = httpsCertificate;
	}

	public boolean isHttpDebug() {
		return httpDebug;
	}

	public void setHttpDebug(boolean httpDebug) {
		this.httpDebug = httpDebug;
	}

	@Override
	public String toString() {
		// The KeyStore is appended through its own toString, not by listing its entries.
		return "ContextConfig{" +
				"userid='" + userid + '\'' +
				", vid='" + vid + '\'' +
				", cid='" + cid + '\'' +
				", rootPathName='" + rootPathName + '\'' +
				", httpsCertificate=" + httpsCertificate +
				", httpDebug=" + httpDebug +
				'}';
	}
}
