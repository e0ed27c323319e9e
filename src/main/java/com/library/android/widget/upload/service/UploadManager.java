/*
 * Background service that carries out the upload commands which UploadTaskReceiver receives, using
 * the receiver instance shared through UploadTaskReceiver.getUploadTaskReceiver. Start, pause,
 * resume and cancel each look up the task's model through UploadManagerUtils by task id. Starting
 * sends the upload request and schedules one UploadTimer task that publishes progress. Pausing,
 * cancelling and finishing remove that timer task, so progress is published only while a request
 * runs.
 */
package com.library.android.widget.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.library.android.widget.basic.service.BasicService;
import com.library.android.widget.upload.data.UploadDBManager;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.receiver.UploadTaskReceiver;
import com.library.android.widget.upload.timer.UploadTimer;

/**
 * Description：上传管理器，执行UploadTaskReceiver收到的上传命令
 */
public class UploadManager extends BasicService {

	/** 任务状态：暂停 */
	public static final int STATUS_PAUSED = 3;

	/** 上传消息接收器 **/
	private UploadTaskReceiver uploadTaskReceiver = UploadTaskReceiver.getUploadTaskReceiver();

	@Override
	public boolean onBasicCreate() {
		// The receiver gets this service before it is registered, so the first command it delivers
		// already has a manager to call.
		uploadTaskReceiver.setUploadManager(this);
		// 只收持有本应用签名权限者（本应用）的上传命令
		registerReceiver(uploadTaskReceiver, UploadTaskReceiver.getUploadTaskReceiverIntentFilter(),
				getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		return true;
	}

	@Override
	public int onBasicStart(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed, so the receiver is
		// registered again in onBasicCreate.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBasicBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onBasicUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onBasicRebind(Intent intent) {
	}

	@Override
	public void onBasicDestroy() {
		// Pairs with the registration in onBasicCreate, so a destroyed service gets no more
		// commands.
		unregisterReceiver(uploadTaskReceiver);
	}

	@Override
	public void onBasicLowMemory() {
	}

	@Override
	public void onBasicTrimMemory(int level) {
	}

	/**
	 * 排队的任务加入上传，并立即开始
	 */
	public void joinWaitingUploadTask(UploadTaskInfo uploadTaskInfo) {
		startUploadingTask(uploadTaskInfo);
	}

	/**
	 * 开始上传：任务置为正在上传，发送队列首文件，并定时发布进度
	 */
	public void startUploadingTask(UploadTaskInfo uploadTaskInfo) {
		// Nothing happens unless UploadManagerUtils accepts the task into the upload.
		if (UploadManagerUtils.joinUploadTask(uploadTaskInfo)) {
			UploadTaskModel uploadTaskModel = UploadManagerUtils.getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId());
			uploadTaskModel.setUploadingThisLogin(true);
			uploadTaskModel.setResponseHandler(UploadManagerUtils.uploadingHttp(uploadTaskModel));
			// Old timer tasks for this id are removed before the new one is added, so a resumed
			// task has a single progress publisher.
			UploadTimer.getInstance().removeUploadTimerTasks(uploadTaskInfo.getTaskId());
			UploadTimer.getInstance().addUploadTimerTasks(UploadTimer.getInstance().newUploadTimerTask(uploadTaskInfo.getTaskId()));
		}
	}

	/**
	 * 暂停：停止发送中的文件，它在继续时重新发送
	 */
	public void pauseUploadingTask(UploadTaskInfo uploadTaskInfo) {
		UploadTaskModel uploadTaskModel = UploadManagerUtils.getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId());
		// Only a task that is currently uploading is paused. A missing model, or a task not
		// uploading, is left unchanged.
		if (uploadTaskModel != null && UploadManagerUtils.uploadingStatus(uploadTaskModel)) {
			// The paused status is written to the database before the request is cancelled, so
			// resumeUploadingTask finds status 3 and the stored task agrees after a restart.
			uploadTaskModel.getUploadTask().setStatus(STATUS_PAUSED);
			UploadDBManager.updateUploadTask(uploadTaskModel.getUploadTask());
			uploadTaskModel.getResponseHandler().cancelRequest(true);
			UploadTimer.getInstance().removeUploadTimerTasks(uploadTaskInfo.getTaskId());
		}
	}

	/**
	 * 继续已暂停的任务
	 */
	public void resumeUploadingTask(UploadTaskInfo uploadTaskInfo) {
		UploadTaskModel uploadTaskModel = UploadManagerUtils.getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId());
		// Only a task whose status is 3 (paused) goes through startUploadingTask again. Other
		// tasks are ignored.
		if (uploadTaskModel != null && uploadTaskModel.getUploadTask().getStatus() == STATUS_PAUSED) {
			startUploadingTask(uploadTaskInfo);
		}
	}

	public void cancelUploadingTask(UploadTaskInfo uploadTaskInfo) {
		// The timer task is removed only when UploadManagerUtils reports the cancel as done.
		if (UploadManagerUtils.cancelUploadingTask(uploadTaskInfo)) {
			UploadTimer.getInstance().removeUploadTimerTasks(uploadTaskInfo.getTaskId());
		}
	}

	/**
	 * 任务已结束：不再发布它的进度
	 */
	public void nextUploadTask(UploadTaskInfo uploadTaskInfo) {
		UploadTimer.getInstance().removeUploadTimerTasks(uploadTaskInfo.getTaskId());
	}

	public void addUploadSubscriber(UploadTaskSubscriber uploadTaskSubscriber) {
		UploadTaskModel uploadTaskModel = UploadManagerUtils.getUploadTaskModelByTaskId(uploadTaskSubscriber.getTaskId());
		// A subscriber for an unknown task id is dropped.
		if (uploadTaskModel != null) {
			uploadTaskModel.setSubscriber(uploadTaskSubscriber);
		}
	}
}
