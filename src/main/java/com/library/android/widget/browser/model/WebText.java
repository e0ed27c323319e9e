/*
 * Immutable text settings: the constructor sets all three values once and only getters follow.
 */
package com.library.android.widget.browser.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 页面设置的文字：内容、颜色与字号
 */
public class WebText extends BasicModel {

	private static final long serialVersionUID = 1L;

	private String text;
	private String textColor;
	/**
	 * textSize is an int with no unit or range check here.
	 */
	private int textSize;

	public WebText(String text, String textColor, int textSize) {
		this.text = text;
		this.textColor = textColor;
		this.textSize = textSize;
	}

	public String getText() {
		return text;
	}

	public String getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}
}
