/*
 * Device checks: whether an active network is connected, and whether a permission is granted.
 */
package com.library.android.widget.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WidgetDeviceUtils {

	/**
	 * Whether a network is connected.
	 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case gives false.
		return info != null && info.isConnected();
	}

	public static boolean getPermissionGranted(Context context, String permission) {
		// Checks the calling process during an IPC call, otherwise this app itself.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
