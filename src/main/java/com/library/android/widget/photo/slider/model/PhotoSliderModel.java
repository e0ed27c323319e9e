/*
 * Bean for one photo. current defaults to false: when no model in a list sets it,
 * PhotoSliderFragment opens the first photo, and when several do, the last.
 */
package com.library.android.widget.photo.slider.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 图片浏览的一张图片：地址（http(s)或本地路径）与标题
 */
public class PhotoSliderModel extends BasicModel {

	private static final long serialVersionUID = 1L;

	private String uriStr;
	/**
	 * The title may be null; it is passed to the tap listener as it is.
	 */
	private String title;
	/** 打开时显示这张 */
	private boolean current;

	public String getUriStr() {
		return uriStr;
	}

	public void setUriStr(String uriStr) {
		this.uriStr = uriStr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
