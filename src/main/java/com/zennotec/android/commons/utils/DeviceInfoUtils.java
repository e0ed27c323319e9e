/*
 * Reports device and SIM identifiers and build details, taking the application context from
 * BaseApplication and reading values from TelephonyManager, Settings.Secure and Build. Each getter
 * that touches the telephony service or the Android ID first asks PermissionsChecker whether
 * READ_PHONE_STATE or READ_SMS is missing. If either is missing it returns a fixed marker string,
 * or false for the SIM check, instead of a value. IMSI and IMEI are read once and kept in static
 * fields; the other values are read on every call.
 */
package com.zennotec.android.commons.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zennotec.android.commons.context.BaseApplication;

public class DeviceInfoUtils {

	/**
	 * Cached IMSI, meaningful only once imsiInited is true; it can still be null if the telephony
	 * service returned null.
	 */
	private static String imsi;

	private static String imei;

	/**
	 * Set only after a read that passed the permission check, so a call made before permissions
	 * are granted returns the marker and the next call tries again.
	 */
	private static boolean imsiInited = false;

	private static boolean imeiInited = false;
	
	/**
	 * Both permissions are required; lacksPermissions reports a lack as soon as either one is not
	 * granted.
	 */
	public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_SMS};
	

	/**
	 * 获取IMSI号码
	 * 
	 * @return
	 */
	public static String getIMSI() {
		if (!imsiInited) {
			Context context = BaseApplication.getStaticApplicationContext();
			PermissionsChecker permissionsChecker = new PermissionsChecker(
					context);
			if (permissionsChecker.lacksPermissions(PERMISSIONS)){
				return "lacks_permission_READ_PHONE_STATE";
			}
			
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			imsiInited = true;
		}
		return imsi;
	}

	/**
	 * 获取IMEI串号
	 * 
	 * @return
	 */
	public static String getIMEI() {
		if (!imeiInited) {
			Context context = BaseApplication.getStaticApplicationContext();
			PermissionsChecker permissionsChecker = new PermissionsChecker(
					context);
			if (permissionsChecker.lacksPermissions(PERMISSIONS))
				return "lacks_permission_READ_PHONE_STATE";
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			imeiInited = true;
		}
		return imei;
	}

	/**
	 * 获取本机的手机号。
	 * @return
	 */
	public static String getPhoneNumber1() {
		String phoneNumber ;
		Context context = BaseApplication.getStaticApplicationContext();
		PermissionsChecker permissionsChecker = new PermissionsChecker(
				context);
		// Unlike IMSI and IMEI, the number is not cached and is read from the telephony service on
		// each call.
		if(permissionsChecker.lacksPermissions(PERMISSIONS)){
			phoneNumber = "lacks_permission_READ_SMS";
		}else{
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = mTelephonyMgr.getLine1Number();
		}
		return phoneNumber;
	}

	/**
	 * android 设备的 ID
	 * @return
	 */
	public static String getAndroidId(){
		String id ;
		Context context = BaseApplication.getStaticApplicationContext();
		PermissionsChecker permissionsChecker = new PermissionsChecker(
				context);
		// The Android ID needs no telephony access but is still gated on the same two permissions.
		if(permissionsChecker.lacksPermissions(PERMISSIONS)){
			id = "lacks_permission_READ_SMS";
		}else{
			id = android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return id;
	}
	/**
	 * 获取设备品牌
	 * @return
	 */
	public static String getBrand(){
		return Build.BRAND;
	}
	/**
	 * 获得设备制造商
	 * @return
	 */
	public static String getManufacturer(){
		return Build.MANUFACTURER;
	}
	/**
	 * 获得硬件的编号
	 * @return
	 */
	public static String getSerail(){
		return Build.SERIAL;
	}
	
	/**
	 * 获取设备型号
	 * @return
	 */
	public static String getModel(){
		return Build.MODEL;
	}
	/**
	 * 获得系统的版本
	 * @return
	 */
	public static int getOSVersion(){
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 判断SIM卡是否已准备好
	 * @return
	 */
	public static boolean isSimReady(){
		Context context = BaseApplication.getStaticApplicationContext();
		PermissionsChecker permissionsChecker = new PermissionsChecker(context);
		if (permissionsChecker.lacksPermissions(PERMISSIONS))
			return false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY gives true, so absent, locked or unknown SIM states all give false.
		return TelephonyManager.SIM_STATE_READY == tm.getSimState();
	}
}
