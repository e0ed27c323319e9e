/*
 * Receives download broadcasts and passes each Intent to the DownloadManager service that
 * registered it. The service creates the receiver through the static factory, sets itself with
 * setDownloadManager, then registers it with the filter built here.
 */
package com.library.android.widget.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.android.widget.upgrade.log.WidgetLoger;

import org.apache.commons.lang.StringUtils;

/**
 * Description:下载消息广播接收器
 */
public class DownloadManagerReceiver extends BroadcastReceiver {

	/**
	 * Must be set before registration, because every received broadcast calls actorDoing on it.
	 */
	private DownloadManager downloadManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 知道发这条处理命令的人是谁
		String whoes = intent.getStringExtra(DownloadManagerConstants.DEBUG_WHOES_COMMAND);
		// The sender name is optional and is only logged; it does not affect processing.
		WidgetLoger.i("DownloadReceiver", "发命令的人：" + (StringUtils.isBlank(whoes)? "没有": whoes+",处理") );
		
		downloadManager.actorDoing(intent);
	}

	public static DownloadManagerReceiver getDownloadManagerReceiver() {
		// Returns a fresh receiver on each call, with no manager set yet.
		DownloadManagerReceiver receiver = new DownloadManagerReceiver();
		return receiver;
	}
	
	public static IntentFilter getDownloadManagerReceiverIntentFilter() {
		// Matches only DOWNLOAD_RECEIVER_ACTION, with no data or category constraints.
		IntentFilter filter = new IntentFilter();
	  	filter.addAction(DownloadManagerConstants.DOWNLOAD_RECEIVER_ACTION);
		return filter;
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}
	
}
