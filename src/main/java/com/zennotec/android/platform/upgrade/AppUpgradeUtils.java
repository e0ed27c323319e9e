/*
 * Queries the app platform server for the newest version of an installed app, turns the JSON reply
 * into an AppLatestVersionInfo and shows an upgrade dialog that the user can't cancel. The steps
 * chain: getLatestVersion posts the query, the handler's JSON goes to parseResult, and the result
 * feeds isNewVersion and showUpgradeDialog. No state is kept between these calls. The server base
 * URL comes from AppPlatformPropertiesUtils for both the version query and
 * getLatestVersionDownloadUrl. The installed version is read from the PackageManager each time it
 * is needed.
 */
package com.zennotec.android.platform.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.android.commons.http.HttpUtils;
import com.zennotec.android.commons.log.LogUtils;
import com.zennotec.android.platform.utils.AppPlatformPropertiesUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 应用升级相关工具类
 * 
 */
public class AppUpgradeUtils {
	private static final String TAG = AppUpgradeUtils.class.getSimpleName();
	/**
	 * Appended unchanged to the configured server URL. The action parameter selects the query, and
	 * appKey and versionCode are posted as form params.
	 */
	private static final String UPGRADE_RELATIVE_URL = "/appUpgrade.do?action=getLatestAppVersion";

	/**
	 * 获得app最新的信息
	 * 
	 * @param context 上下文
	 * @param responseHandler 请求结果处理器
	 */
	public static void getLatestVersion(Context context, AsyncHttpResponseHandler responseHandler) {
		// The package name doubles as the app key, and the installed versionCode is sent along
		// with it.
		String appKey = context.getPackageName();
		PackageInfo packInfo = getPackageInfo(context);
		int versionCode = packInfo.versionCode;
		getLatestVersion(appKey, versionCode, responseHandler);
	}

	/**
	 * Looks up this package's own PackageInfo with no extra flags. NameNotFoundException is
	 * swallowed, and null is returned in that case.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		String appKey = context.getPackageName();
		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(appKey, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packInfo;
	}

	/**
	 * 获得App最新版本
	 * 
	 * @param appKey
	 * @param responseHandler
	 */
	public static void getLatestVersion(String appKey, int currentVersionCode, AsyncHttpResponseHandler responseHandler) {
		String serverUrl = AppPlatformPropertiesUtils.getAppPlatformServerUrl();
		// StringUtils.isBlank also treats null as blank. In that case only an error is logged and
		// no request is sent, so responseHandler is never called.
		if (StringUtils.isBlank(serverUrl)) {
			LogUtils.e(TAG, "app平台地址未进行配置");
		} else {
			String url = serverUrl + UPGRADE_RELATIVE_URL;
			RequestParams params = new RequestParams("appKey", appKey);
			// The version code goes as a string, e.g. 23 becomes "23", next to appKey in the POST
			// params.
			params.put("versionCode", String.valueOf(currentVersionCode));
			HttpUtils.post(url, params, responseHandler);
		}
	}

	/**
	 * 将接口返回的JSON转换为最新版本信息
	 * 
	 * @param latestVersionJson
	 * @return
	 */
	public static AppLatestVersionInfo parseResult(JSONObject latestVersionJson) {
		// Returns null both for null input and when fastjson can't map the object to
		// AppLatestVersionInfo. The failure is only logged as a warning.
		AppLatestVersionInfo versionInfo = null;
		try {
			if (latestVersionJson != null) {
				versionInfo = JSON.toJavaObject(latestVersionJson, AppLatestVersionInfo.class);
			}
		} catch (Exception e) {
			LogUtils.w(TAG, e.getMessage(), e);
		}

		return versionInfo;
	}

	/**
	 * 显示升级提示
	 * 
	 * @param activity
	 * @param latestVersionInfo
	 * @param onPositiveClickListener 点击升级后的动作
	 */
	public static void showUpgradeDialog(Activity activity, AppLatestVersionInfo latestVersionInfo, DialogInterface.OnClickListener onPositiveClickListener) {
		// Default negative action: close the dialog and do nothing else.
		DialogInterface.OnClickListener defaultOnNegativeActionDataListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		showUpgradeDialog(activity, latestVersionInfo, onPositiveClickListener, defaultOnNegativeActionDataListener);
	}

	/**
	 * 显示升级提示（自定义取消等按钮行为）
	 * 
	 * @param activity
	 * @param latestVersionInfo
	 * @param onPositiveClickListener
	 * @param onNegativeActionClickListener
	 */
	public static void showUpgradeDialog(Activity activity, AppLatestVersionInfo latestVersionInfo,
			DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeActionClickListener) {
		// All four arguments are required, so a null listener is rejected here rather than handed
		// to the builder.
		if (activity == null || latestVersionInfo == null || onPositiveClickListener == null || onNegativeActionClickListener == null) {
			throw new IllegalArgumentException("参数不正确");
		}
		// 当前版本
		PackageInfo packageInfo = getPackageInfo(activity);
		String currVerName = packageInfo.versionName;
		// 最新版本
		String newVerName = latestVersionInfo.getLatestVersionName();
		// 更新时间
		String updateDate = latestVersionInfo.getUpdateDate();
		// 更新内容
		String updateInfo = latestVersionInfo.getUpdateInfo();
		// 提示信息
		String upgradeMessage = getUpgradeHintMessage(latestVersionInfo, currVerName, newVerName, updateDate, updateInfo);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件更新");
		builder.setMessage(upgradeMessage);
		builder.setPositiveButton("确定", onPositiveClickListener);
		builder.setNegativeButton("取消", onNegativeActionClickListener);
		Dialog dialog = builder.create();
		// Non-cancelable, so the back key and touches outside don't close it, and the user has to
		// press 确定 or 取消.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 服务端是否有比当前更新的版本
	 * 
	 * @param activity
	 * @param latestVersionInfo
	 * @return
	 */
	public static boolean isNewVersion(Activity activity, AppLatestVersionInfo latestVersionInfo) {
		// Compares integer version codes, not names. A latest code of 12 against an installed 11
		// gives true, and equal codes give false.
		int newVerCode = latestVersionInfo.getLatestVersionCode();
		PackageInfo packageInfo = getPackageInfo(activity);
		int currVerCode = packageInfo.versionCode;
		return newVerCode > currVerCode;
	}

	private static String getUpgradeHintMessage(AppLatestVersionInfo latestVersionInfo, String currVerName, String newVerName, String updateDate,
			String updateInfo) {
		// The raw size from the version info is formatted by NumberUnitTranslateUtils before it
		// goes into the text.
		String fileSize = NumberUnitTranslateUtils.translateFileSizeToMillionUnit(latestVersionInfo.getSize());
		// Each part sits on its own line. Any null field shows up as the text "null" through Java
		// string concatenation.
		String upgradeMessage = "当前版本：" + currVerName + "\n发现新版本：" + newVerName + "\n安装包大小：" + fileSize + "\n更新时间：" + updateDate + "\n更新内容："
				+ updateInfo + "\n应用更新后才能继续使用，请点击确定进行更新";
		return upgradeMessage;
	}

	/**
	 * 依据appKey获得最新版本的下载地址
	 * @param appKey
	 * @return
	 */
	public static String getLatestVersionDownloadUrl(String appKey) {
		// A '/' is added only if the configured base lacks one. For example, a base ending in
		// /platform and appKey com.a.b give …/platform/downloadApp?appKey=com.a.b.
		StringBuilder urlBuilder = new StringBuilder(AppPlatformPropertiesUtils.getAppPlatformServerUrl());
		if(urlBuilder.charAt(urlBuilder.length() - 1) != '/') {
			urlBuilder.append('/');
		}
		urlBuilder.append("downloadApp?appKey=").append(appKey);
		return urlBuilder.toString();
	}
}
