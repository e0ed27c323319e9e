/*
 * Adds a download address and a download-type string to WebFile's fields; the type is stored as
 * given, with no check against a set of values.
 */
package com.library.android.widget.browser.model;

/**
 * 页面发起的下载：地址与方式（"toBeOpen"、"onlyDownload"），保存为下载目录中的文件
 */
public class WebDown extends WebFile {

	private static final long serialVersionUID = 1L;

	private String downUrl;
	private String downType;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownType() {
		return downType;
	}

	public void setDownType(String downType) {
		this.downType = downType;
	}
}
