/*
 * Serializable model holding the id of the upload task that a broadcast upload command refers to,
 * as one settable string.
 */
package com.library.android.widget.upload.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 上传命令所指的任务，随广播传递
 */
public class UploadTaskInfo extends BasicModel {

	private static final long serialVersionUID = 1L;

	private String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
