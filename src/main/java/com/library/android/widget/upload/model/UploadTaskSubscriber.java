/*
 * Serializable model for a screen that follows one upload task's progress: the task id, the
 * activity class and an int kept beside it. UploadManager.addUploadSubscriber attaches it to the
 * task's model, looked up by the task id.
 */
package com.library.android.widget.upload.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 订阅上传任务进度的界面：界面类与实例的hashCode
 */
public class UploadTaskSubscriber extends BasicModel {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private Class<?> activityClass;
	private int atyClsHashCode;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Class<?> getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

	public int getAtyClsHashCode() {
		return atyClsHashCode;
	}

	public void setAtyClsHashCode(int atyClsHashCode) {
		this.atyClsHashCode = atyClsHashCode;
	}
}
