package com.library.android.widget.basic.config;

/**
 * 日志属性
 */
public interface ConfigPropertiesLogInterface {
	/** 全局关闭日志 */
	boolean LOGER_CLOSED = false;
	/** 关闭WidgetLoger.debug的输出 */
	boolean LOGER_DEBUG_CLOSED = false;
}
