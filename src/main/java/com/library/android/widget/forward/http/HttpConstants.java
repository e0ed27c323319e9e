package com.library.android.widget.forward.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 控件网络请求的通用错误码
 */
public class HttpConstants {

	public static final Map<String, String> CODE_MAP = new HashMap<String, String>();

	/**
	 * 网络请求失败（网络不通）
	 */
	public static final String ON_FAILURE_CODE = "EX00000";

	public static enum JsonHttpResponseKey {
		/**
		 * 网络请求失败
		 */
		ON_FAILURE
	}

	static {
		CODE_MAP.put(JsonHttpResponseKey.ON_FAILURE.toString(), ON_FAILURE_CODE);
	}

	/**
	 * Returns null for a key that has no code.
	 */
	public static String codeMapGet(JsonHttpResponseKey key) {
		return CODE_MAP.get(key.toString());
	}
}
