package com.zennotec.android.platform.upgrade;

import android.app.Activity;
import android.widget.Toast;

/**
 * The steps of AppAutoUpgrade, to override. By default a newer version is offered and a failed
 * upgrade is told in a toast.
 */
public class DefaultUpgradeCallback {

	protected Activity activity;

	public DefaultUpgradeCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A newer version is found; false leaves it unoffered.
	 */
	public boolean beforeUpgrade(AppLatestVersionInfo latestVersionInfo) {
		return true;
	}

	/**
	 * The user declined the upgrade.
	 */
	public void upgradeCanceled() {
	}

	/**
	 * The share of the package downloaded, from 0 to 100.
	 */
	public void onProgressUpdate(int progressPercentage) {
	}

	/**
	 * The download ended: on success msg is the package's path, else the reason.
	 */
	public void afterUpgrade(boolean success, String msg) {
		if (!success) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
