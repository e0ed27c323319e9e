/*
 * Has no fields of its own, only BasicModel's serializability.
 */
package com.library.android.widget.browser.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 页面信息（已不再使用）
 */
@Deprecated
public class WebHtml extends BasicModel {

	private static final long serialVersionUID = 1L;
}
