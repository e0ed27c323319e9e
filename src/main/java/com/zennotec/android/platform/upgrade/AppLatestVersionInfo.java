/*
 * Plain bean for the platform's answer about its latest release: version code and name, package
 * size, update date and release notes. Each field has a getter and setter, so JSON parsing can
 * fill it.
 */
package com.zennotec.android.platform.upgrade;

/**
 * The latest version that the app platform has, as its JSON names it.
 */
public class AppLatestVersionInfo {

	private int latestVersionCode;
	private String latestVersionName;
	/** 安装包大小（字节） */
	private long size;
	/**
	 * Kept as the text the platform sends, not parsed into a date.
	 */
	private String updateDate;
	private String updateInfo;

	public int getLatestVersionCode() {
		return latestVersionCode;
	}

	public void setLatestVersionCode(int latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public String getLatestVersionName() {
		return latestVersionName;
	}

	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
