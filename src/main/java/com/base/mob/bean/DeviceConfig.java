/*
 * Gathers device identifiers, hardware and OS facts, the app version and a DES key, filled through
 * setters. Only version, versionCode and desKey can be read back; the other fields come out only
 * through toString, so the object serves as a log or report line.
 */
package com.base.mob.bean;

/**
 * Facts about the device and the installed app, and the local DES key.
 */
public class DeviceConfig {
	private String simId;
	private String imei;
	private String mac;
	private String model;
	private String version;
	private int versionCode;
	private String desKey;
	/**
	 * Stays false until setEmulator is called. Ints such as sdkVersion and versionCode likewise
	 * start at 0, and strings start as null.
	 */
	private boolean emulator;
	private String firmware;
	private int sdkVersion;
	private String abi;
	private String resolution;
	/**
	 * Resolution and density are stored as strings exactly as set, not parsed into numbers.
	 */
	private String density;
	private String userUuid;
	private String osType;

	public void setSimId(String simId) {
		this.simId = simId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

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

	public String getDesKey() {
		return desKey;
	}

	public void setDesKey(String desKey) {
		this.desKey = desKey;
	}

	public void setEmulator(boolean emulator) {
		this.emulator = emulator;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setAbi(String abi) {
		this.abi = abi;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	/**
	 * Everything but the key.
	 */
	@Override
	public String toString() {
		// Unset strings print as null and unset numbers as 0.
		return "DeviceConfig [simId=" + simId + ", imei=" + imei + ", mac=" + mac + ", model=" + model + ", version="
				+ version + ", versionCode=" + versionCode + ", emulator=" + emulator + ", firmware=" + firmware
				+ ", sdkVersion=" + sdkVersion + ", abi=" + abi + ", resolution=" + resolution + ", density="
				+ density + ", userUuid=" + userUuid + ", osType=" + osType + "]";
	}
}
