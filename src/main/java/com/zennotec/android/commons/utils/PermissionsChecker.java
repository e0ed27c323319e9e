/*
 * Asks the package manager whether this app holds given permissions, keeping the application
 * context rather than the one passed in.
 */
package com.zennotec.android.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 功能描述：权限检查.<br>
 */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}

	// 判断权限集合
	public boolean lacksPermissions(String... permissions) {
        // Stops at the first permission not granted; an empty list gives false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

	// 判断是否缺少权限
	 private boolean lacksPermission(String permission) {
		String pkgName = mContext.getPackageName();
		int reslut = mContext.getPackageManager().checkPermission(permission, pkgName);
		return (reslut != PackageManager.PERMISSION_GRANTED);
	}
}
