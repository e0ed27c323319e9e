package com.library.android.widget.download.model;

import java.io.Serializable;

public class DownloadSubscriber implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 下载完成后需要调用的JS方法
	 */
	private String jsCallback;
	
	/**
	 * 下载完成后需要调用的JS参数
	 */
	private String jsParams = "{}";
	
	/**
	 * 下载任务Id
	 */
	private String taskId;
	
	/**
	 * 发起界面class
	 */
	private Class<?> activityClass;
	
	/**
	 * 发起界面hashCode
	 */
	private int atyClsHashCode;

	/**
	 * @return the jsCallback
	 */
	public String getJsCallback() {
		return jsCallback;
	}

	/**
	 * @param jsCallback the jsCallback to set
	 */
	public void setJsCallback(String jsCallback) {
		this.jsCallback = jsCallback;
	}

	/**
	 * @return the jsParams
	 */
	public String getJsParams() {
		return jsParams;
	}

	/**
	 * @param jsParams the jsParams to set
	 */
	public void setJsParams(String jsParams) {
		this.jsParams = jsParams;
	}

	/**
	 * @return the taskId
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * @param taskId the taskId to set
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * @return the activityClass
	 */
	public Class<?> getActivityClass() {
		return activityClass;
	}

	/**
	 * @param activityClass the activityClass to set
	 */
	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

	/**
	 * @return the atyClsHashCode
	 */
	public int getAtyClsHashCode() {
		return atyClsHashCode;
	}

	/**
	 * @param atyClsHashCode the atyClsHashCode to set
	 */
	public void setAtyClsHashCode(int atyClsHashCode) {
		this.atyClsHashCode = atyClsHashCode;
	}
	
}
