/*
 * Plain bean of three strings that start null and are stored exactly as set, with no checks.
 */
package com.library.android.widget.browser.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 内存缓存的一项：值，以及存入它的页面和界面
 */
public class Memcache extends BasicModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Any url or activity id, whether empty or null, is kept as given.
	 */
	private String url;
	private String webActivityId;
	private String value;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebActivityId() {
		return webActivityId;
	}

	public void setWebActivityId(String webActivityId) {
		this.webActivityId = webActivityId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
