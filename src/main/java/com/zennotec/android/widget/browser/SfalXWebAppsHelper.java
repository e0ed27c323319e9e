/*
 * Keeps a process-wide server URL and derives a server URL from an app URL.
 */
package com.zennotec.android.widget.browser;

import com.library.android.widget.browser.XWebAppsHelper;

import org.apache.commons.lang.StringUtils;

/**
 * SfalXWebAppsHelper<br>
 * zennotec.android.widget.extendsfrom library.
 */
public class SfalXWebAppsHelper extends XWebAppsHelper {

	/**
	 * Null until setSERVER_URL is called.
	 */
	private static String SERVER_URL = null;

	public static String getSERVER_URL() {
		return SERVER_URL;
	}

	public static void setSERVER_URL(String sERVER_URL) {
		SERVER_URL = sERVER_URL;
	}

	/**
	 * 获取 SERVER_URL（协议、主机和第一级路径）
	 * @param appUrl
	 * @return
	 */
	public static String getServerUrlByFirstUrl(String appUrl) {
		if (StringUtils.isBlank(appUrl)) {
			return "";
		}
		String[] appUrlTemp = StringUtils.split(appUrl, "/");
		StringBuffer SERVER_URL_TMP = new StringBuffer("");
		if (appUrlTemp.length > 0) {
			for (int sp = 0; sp < 3; sp++) {
				if (sp < appUrlTemp.length) {
					SERVER_URL_TMP.append(appUrlTemp[sp]).append("/");
					if (sp == 0) {
						SERVER_URL_TMP.append("/");
					}
				}
			}
		}
		return SERVER_URL_TMP.toString();
	}
}
