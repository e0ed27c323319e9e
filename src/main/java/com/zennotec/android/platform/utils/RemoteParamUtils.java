package com.zennotec.android.platform.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zennotec.android.commons.log.LogUtils;
import com.zennotec.android.commons.utils.AppVersionInfoUtils;
import com.zennotec.android.commons.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 应用平台参数：按参数编码从应用平台获取，并保存在本地
 * <p>
 * The platform answers a JSON object of code and value. The request blocks the calling thread, so
 * it is not for the main thread.
 */
public class RemoteParamUtils {

	private static final String TAG = RemoteParamUtils.class.getSimpleName();
	private static final String SETTING_RELATIVE_URL = "/appSetting.do?action=getAppSettings";

	/**
	 * The kept value, or else the one fetched from the platform; null when neither has it.
	 */
	public static String getAppSetting(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
		String value = SharedPreferenceUtils.getString(code);
		if (StringUtils.isBlank(value)) {
			getAppSetting(new String[] { code });
			value = SharedPreferenceUtils.getString(code);
		}
		return value;
	}

	/**
	 * Fetches the settings in one request and keeps those the platform has.
	 */
	public static void getAppSetting(String[] codes) {
		String serverUrl = AppPlatformPropertiesUtils.getAppPlatformServerUrl();
		if (StringUtils.isBlank(serverUrl)) {
			LogUtils.e(TAG, "app平台地址未进行配置");
			return;
		}
		RequestParams params = new RequestParams("appKey", AppVersionInfoUtils.getPackageName());
		params.put("codes", StringUtils.join(codes, ','));
		new SyncHttpClient().post(serverUrl + SETTING_RELATIVE_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject settings = JSON.parseObject(responseString);
					Map<String, String> values = new HashMap<String, String>();
					for (String key : settings.keySet()) {
						if (settings.getString(key) != null) {
							values.put(key, settings.getString(key));
						}
					}
					SharedPreferenceUtils.putStrings(values);
				} catch (Exception e) {
					LogUtils.w(TAG, "应用平台参数格式出错：" + responseString, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.w(TAG, "应用平台参数获取失败", throwable);
			}
		});
	}
}
