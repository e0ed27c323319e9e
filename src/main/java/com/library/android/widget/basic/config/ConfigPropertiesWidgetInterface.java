package com.library.android.widget.basic.config;

/**
 * 控件属性
 */
public interface ConfigPropertiesWidgetInterface {
	/** WebView内容是否可调试 */
	boolean DEBUG_OPENED = false;
}
