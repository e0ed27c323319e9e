/*
 * Reads the running app's package name, version name and version code from PackageManager, and the
 * device id from TelephonyManager. Each method takes its context from
 * WidgetApplication.getWidgetApplication() and looks up its own package with flags 0. If that
 * lookup throws NameNotFoundException, the failure is logged and the default is returned: "" for
 * the strings and 0 for the code.
 */
package com.library.android.widget.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.upgrade.log.WidgetLoger;

/**
 * 功能描述: 包信息
 * 
 */
public class WidgetPackageUtils {

	/**
	 * 获取包名
	 * @return
	 */
	public static String getPackageName() {
		Context ctx = WidgetApplication.getWidgetApplication();
		//获取packagemanager
		PackageManager packageManager = ctx.getPackageManager();
		//获取packageinfo
		PackageInfo packInfo = null;
		String packageName = "";   //包名
		try {
			//ctx.getPackageName()是当前应用的包名，0表示不附加额外信息
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);
			WidgetLoger.d(packInfo.packageName);
			// Gives the same name as ctx.getPackageName(), reached through the package info
			// lookup.
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			WidgetLoger.e("CoreThreadUtils", e);
		}
		return packageName;
	}

	public static String getVersionName() {
		Context ctx = WidgetApplication.getWidgetApplication();
		// 获取packagemanager
		PackageManager packageManager = ctx.getPackageManager();
		// 获取packageinfo
		PackageInfo packInfo = null;
		String version = ""; // 版本名
		try {
			// ctx.getPackageName()是当前应用的包名，0表示不附加额外信息
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			WidgetLoger.d(packInfo.versionName);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			WidgetLoger.e("CoreThreadUtils", e);
		}
		return version;
	}

	public static int getVersionCode() {
		Context ctx = WidgetApplication.getWidgetApplication();
		// 获取packagemanager
		PackageManager packageManager = ctx.getPackageManager();
		// 获取packageinfo
		PackageInfo packInfo = null;
		int versionCode = 0; // 版本号
		try {
			// ctx.getPackageName()是当前应用的包名，0表示不附加额外信息
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			WidgetLoger.d("versionCode = " + packInfo.versionCode);
			// This is the integer build number, unlike the display string returned by
			// getVersionName.
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			WidgetLoger.e("CoreThreadUtils", e);
		}
		return versionCode;
	}

	public static String getDeviceID() {
		Context ctx = WidgetApplication.getWidgetApplication();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission at runtime.
		return tm.getDeviceId();
	}
}
