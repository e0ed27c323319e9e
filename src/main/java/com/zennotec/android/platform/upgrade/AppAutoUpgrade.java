/*
 * Runs an app self-upgrade. execute asks the platform for the latest version, and offer shows a
 * dialog only when the answer parses, is newer than the installed version and the callback's
 * beforeUpgrade agrees. Confirming calls download, which saves the package under the external
 * cache, shows a notification while it runs, reports whole-percent progress and, on success, opens
 * the system installer. Declining, or a failed download, is reported to the callback. The
 * activity, icon and callback are fixed at construction and shared by every step.
 */
package com.zennotec.android.platform.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zennotec.android.commons.http.HttpUtils;
import com.zennotec.android.commons.log.LogUtils;
import com.zennotec.android.commons.notice.NotificationUtils;

import java.io.File;

import org.apache.http.Header;

/**
 * 应用自动升级：向应用平台查询最新版本，有新版本时提示用户，下载安装包并交给系统安装
 */
public class AppAutoUpgrade {

	private static final String TAG = AppAutoUpgrade.class.getSimpleName();
	/**
	 * A constant id, so the cancel calls remove the same notification that download posted.
	 */
	private static final int NOTIFY_ID = AppAutoUpgrade.class.hashCode();

	private Activity activity;
	/** 下载通知的图标 */
	private int icon;
	private DefaultUpgradeCallback callback;

	public AppAutoUpgrade(Activity activity, int icon, DefaultUpgradeCallback callback) {
		this.activity = activity;
		this.icon = icon;
		this.callback = callback;
	}

	/**
	 * Nothing follows when the installed version is the latest, or the platform cannot be asked.
	 */
	public void execute() {
		AppUpgradeUtils.getLatestVersion(activity, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				AppLatestVersionInfo latestVersionInfo = null;
				try {
					// A response that fails to parse is logged and leaves latestVersionInfo null,
					// so nothing is offered.
					latestVersionInfo = AppUpgradeUtils.parseResult(JSON.parseObject(responseString));
				} catch (Exception e) {
					LogUtils.w(TAG, e.getMessage(), e);
				}
				// Short-circuit evaluation calls beforeUpgrade only for a version that is actually
				// newer.
				if (latestVersionInfo != null && AppUpgradeUtils.isNewVersion(activity, latestVersionInfo)
						&& callback.beforeUpgrade(latestVersionInfo)) {
					offer(latestVersionInfo);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.w(TAG, "获取最新版本失败", throwable);
			}
		});
	}

	private void offer(AppLatestVersionInfo latestVersionInfo) {
		AppUpgradeUtils.showUpgradeDialog(activity, latestVersionInfo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callback.upgradeCanceled();
			}
		});
	}

	private void download() {
		String appKey = activity.getPackageName();
		// The file name is fixed per package, so each download overwrites the previous package.
		File apkFile = new File(activity.getExternalCacheDir(), appKey + ".apk");
		NotificationUtils.notify(activity, icon, "开始下载", "软件更新", "正在下载新版本", new Intent(), NOTIFY_ID);
		HttpUtils.get(AppUpgradeUtils.getLatestVersionDownloadUrl(appKey), new FileAsyncHttpResponseHandler(apkFile) {
			// Starts at -1 so that the first report, even at 0%, reaches the callback.
			private int lastPercentage = -1;

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// An unknown length gives totalSize 0 or less; skipping it avoids division by
				// zero.
				if (totalSize > 0) {
					// Multiplying in long avoids int overflow: 30,000,000 bytes times 100 exceeds
					// the int range. For example, 1,500,000 of 3,000,000 bytes gives 50. Reporting
					// only on change means at most 101 updates.
					int percentage = (int) (bytesWritten * 100L / totalSize);
					if (percentage != lastPercentage) {
						lastPercentage = percentage;
						callback.onProgressUpdate(percentage);
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				NotificationUtils.cancel(activity, NOTIFY_ID);
				// The installer is started before afterUpgrade receives the saved file's path.
				install(file);
				callback.afterUpgrade(true, file.getAbsolutePath());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				NotificationUtils.cancel(activity, NOTIFY_ID);
				LogUtils.w(TAG, "安装包下载失败", throwable);
				callback.afterUpgrade(false, "安装包下载失败");
			}
		});
	}

	/**
	 * Hands the package to the system installer.
	 */
	private void install(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type tells the system to open the file as an Android package, and Uri.fromFile
		// gives it a file URI.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
