/*
 * Process-wide holder for three page URLs: the first page, the back target and the settings page.
 * All three start as null. The getters and setters read and write the same public fields, so
 * direct field access and the accessors are interchangeable.
 */
package com.library.android.widget.browser;

/**
 * 保存三个页面间返回所需的跳转URL,
 * 以便在其他模块(比如分享后回到应用时进行判断)等地方快速获取.
 *
 */
public class XWebAppsHelper {
	
	/** 
	 * 第一个页面
	 */
	public static String FIRST_URL = null;
	
	/** 
	 * 第二个页面的返回页面的URL
	 */
	public static String BACK_URL = null;
	
	/** 
	 * 第三个页面的应用的系统页面
	 */
	public static String SETTING_URL = null;
	
	public static String getFIRST_URL() {
		return FIRST_URL;
	}
	public static void setFIRST_URL(String fIRST_URL) {
		FIRST_URL = fIRST_URL;
	}
	public static String getBACK_URL() {
		return BACK_URL;
	}
	public static void setBACK_URL(String bACK_URL) {
		BACK_URL = bACK_URL;
	}
	public static String getSETTING_URL() {
		return SETTING_URL;
	}
	public static void setSETTING_URL(String sETTING_URL) {
		SETTING_URL = sETTING_URL;
	}
}
