/*
 * Handles the file download callbacks for one DownloadModel and pushes progress and results to the
 * page that subscribed. Progress is throttled through curTime and stops once a final callback
 * clears the callback flag. Failure publishes status 9. Success publishes status 10 for the
 * "toBeOpen" and "onlyDownload" types, and "toBeOpen" also asks the user whether to open the file.
 */
package com.library.android.widget.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseFileHandler;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Description：<p>文件下载Handler，异步执行回调，并向订阅的页面发布下载进度和结果。<p>
 * 
 * @param <T>
 */
public class DownloadFileHttpResponseHandler<T> extends AsyncHttpResponseFileHandler {
	
	/** 是否允许回调 **/
	private boolean callback = true;
	/** 当前时间毫秒 **/
	private long curTime;
	/** 额外信息 **/
	private T extra;
	
	public DownloadFileHttpResponseHandler(Context context) {
		super(context);
	}

	/**
	 * Description:任务进度变化时，回调
	 * @param bytesWritten
	 * @param totalSize
	 */
	@Override
	public void onAsyncProgress(int bytesWritten, int totalSize) {
		// Publishes only when the inherited lastTime has moved more than 1 past the value saved at
		// the last publish. curTime starts at 0, so a lastTime of 1 publishes nothing and 2
		// publishes. The extra must be a DownloadModel or the cast fails.
		if(callback && lastTime - curTime > 1) {
			curTime = lastTime;
			DownloadModel extra = (DownloadModel) getExtra();
			DownloadManagerUtils.publishDownloading(extra);
		}
	}

	@Override
	public void onAsyncFailure(int statusCode, Header[] headers, JSONObject responseJson, Throwable throwable) {
	}

	@Override
	public void onAsyncFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
		// Clearing the flag first stops later progress events from sending status 5 after the
		// failure status.
		callback = false;
		DownloadModel downloadModel = (DownloadModel) getExtra();
		DownloadManagerUtils.publishDownloadStatus(downloadModel, DownloadManagerConstants.DOWNLOAD_TASK_STATUS_FAIL);
	}

	@Override
	public void onAsyncSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	@Override
	public void onAsyncSuccess(Bundle response) {
		callback = false;
		final String targetPath = this.getTargetPath();
		final DownloadModel downloadModel = (DownloadModel) getExtra();
		// Other download types get no success status, only the flag reset.
		if(StringUtils.equals(downloadModel.getDownloadType(), "toBeOpen")  
				|| StringUtils.equals(downloadModel.getDownloadType(), "onlyDownload")) {
			DownloadManagerUtils.publishDownloadStatus(downloadModel, 
					DownloadManagerConstants.DOWNLOAD_TASK_STATUS_SUCCESS);
		}
		
		if(StringUtils.equals(downloadModel.getDownloadType(), "toBeOpen") ) {
			// The dialog opens on whichever activity is on top of the stack, and "确定查看" opens the
			// file at the handler's target path.
			AlertDialog alertDialog = new AlertDialog.Builder(BasicActivityStackManager.getCurrentActivity())
					.setTitle("查看文件").setMessage(downloadModel.getDescription())
					.setPositiveButton("确定查看", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							WidgetFileUtils.openFile(BasicActivityStackManager.getCurrentActivity(), new File(targetPath));
						}
					}).setNegativeButton("暂时不看", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			alertDialog.show();
		}
	}

	public T getExtra() {
		return extra;
	}

	public void setExtra(T extra) {
		this.extra = extra;
	}
	
}
