/*
 * Passes FileAsyncHttpResponseHandler callbacks on to the onAsync* hooks and adds UI and
 * bookkeeping around them. onStart may show a progress dialog, onProgress tracks size and speed
 * and moves an optional ProgressBar, onSuccess moves the temporary file to targetPath when one is
 * set, and onFinish dismisses the dialog. Subclasses implement the Bundle success hook and the
 * File failure hook.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 文件下载回调：下载到临时文件，指定了保存路径时再拷贝到该路径
 * <p>
 * onAsyncSuccess gets a Bundle with "download_file", the file received, and, with a target path,
 * "download_file_path".
 */
public abstract class AsyncHttpResponseFileHandler extends FileAsyncHttpResponseHandler implements AsyncHttpResponseTextInterface {

	protected Context context;

	/** 最后一次记录进度的时间（秒） */
	protected long lastTime = 0;

	private float internetSpeed = 0.0f;
	private int bytesWritten = 0;
	private int totalSize = 0;

	private String targetPath;
	private String downloadFilePath;

	protected boolean alert = false;
	protected ProgressDialog dialog;
	protected ProgressBar progressBar;

	private RequestHandle requestHandle;

	public AsyncHttpResponseFileHandler(Context context) {
		super(context);
		this.context = context;
	}

	public AsyncHttpResponseFileHandler(Context context, ProgressBar progressBar) {
		this(context);
		this.progressBar = progressBar;
	}

	public AsyncHttpResponseFileHandler(Context context, boolean alert) {
		this(context);
		this.alert = alert;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is shown over the newest open activity; with alert false none is made, and
		// onFinish skips the dismissal.
		if (alert)
			dialog = WidgetDialogUtils.showProgress(BasicActivityStackManager.getCurrentActivity());
		onAsyncStart();
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		this.totalSize = totalSize;
		long currentSeconds = System.currentTimeMillis() / 1000;
		// Speed in bytes per second, recomputed once at least a whole second has passed.
		if (currentSeconds - lastTime > 0) {
			// Example: with 40960 bytes recorded at the last update and 102400 now, two seconds
			// apart, the speed is (102400 - 40960) / 2 = 30720 bytes per second; the float factor
			// avoids integer division.
			internetSpeed = (bytesWritten - this.bytesWritten) * 1f / (currentSeconds - lastTime);
			this.bytesWritten = bytesWritten;
			lastTime = currentSeconds;
		}
		if (progressBar != null && totalSize > 0)
			progressBar.setProgress((int) (bytesWritten * 100L / totalSize));
		onAsyncProgress(bytesWritten, totalSize);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		// Set to the final file length so that getBytesWritten reports the whole download after
		// success.
		bytesWritten = (int) file.length();
		Bundle bundle = new Bundle();
		bundle.putSerializable("download_file", file);
		if (targetPath != null) {
			// When the copy fails, the failure hook gets the temporary file, which is still in
			// place, and onAsyncSuccess is not called.
			if (!WidgetFileUtils.copyFileTo(file.getPath(), targetPath)) {
				onAsyncFailure(statusCode, headers, new IOException("无法保存到" + targetPath), file);
				return;
			}
			// The temporary file is deleted only after the copy has succeeded, so a failed copy
			// does not lose the data.
			file.delete();
			downloadFilePath = targetPath;
			bundle.putString("download_file_path", targetPath);
		}
		onAsyncSuccess(bundle);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		onAsyncFailure(statusCode, headers, throwable, file);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		internetSpeed = 0;
		onAsyncCancel();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Dismissing here rather than in onSuccess or onFailure closes the dialog for either
		// outcome.
		if (dialog != null)
			dialog.dismiss();
		onAsyncFinish();
	}

	public abstract void onAsyncSuccess(Bundle bundle);

	public abstract void onAsyncFailure(int statusCode, Header[] headers, Throwable throwable, File file);

	@Override
	public void onAsyncStart() {
	}

	@Override
	public void onAsyncProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * The interface's JSON success and failure hooks are left empty; file results arrive through
	 * the Bundle and File hooks instead.
	 */
	@Override
	public void onAsyncSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	@Override
	public void onAsyncFailure(int statusCode, Header[] headers, JSONObject response, Throwable throwable) {
	}

	@Override
	public void onAsyncCancel() {
	}

	@Override
	public void onAsyncFinish() {
	}

	public float getInternetSpeed() {
		return internetSpeed;
	}

	public int getBytesWritten() {
		return bytesWritten;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public void setRequestHandle(RequestHandle requestHandle) {
		this.requestHandle = requestHandle;
	}
}
