/*
 * Returned from the download service's bind, carrying the service reference and a few state flags
 * for the client; the service sets the reference and marks the binder bound at bind time.
 */
package com.library.android.widget.download;

import android.os.Binder;

public class DownloadManagerBinder extends Binder {

	/** 服务 **/
	private DownloadManager downloadManager;
	/** 是否已绑定 **/
	private boolean isBound = false;
	/** 是否完成 **/
	private boolean isDone = false;
	/** 是否有下载任务 **/
	private boolean hasDownloadTask = false;

	/**
	 * Gives the bound client direct access to the DownloadManager instance, which returns it from
	 * onBasicBind.
	 */
	public DownloadManager getService() {
		return downloadManager;
	}

	public void setService(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}
	
	public boolean isBound() {
		return isBound;
	}

	public void setBound(boolean isBound) {
		this.isBound = isBound;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public boolean isHasDownloadTask() {
		return hasDownloadTask;
	}

	public void setHasDownloadTask(boolean hasDownloadTask) {
		this.hasDownloadTask = hasDownloadTask;
	}

}
