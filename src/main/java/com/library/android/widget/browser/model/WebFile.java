/*
 * Bean for a file request from a page: fileType, uniqueKey, fileName and fileExt name the file,
 * while jsCallback and callbackParams say what to send back once there is a result.
 */
package com.library.android.widget.browser.model;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.model.BasicModel;

/**
 * 页面指定的本地文件（fastjson按页面的JSON填充），以及结果的回调
 */
public class WebFile extends BasicModel {

	private static final long serialVersionUID = 1L;

	/** "download"：下载目录中的文件；"any"：fileName即是路径 */
	private String fileType;
	private String uniqueKey;
	private String fileName;
	private String fileExt;
	/**
	 * jsCallback is kept as a plain string; nothing here checks or runs it.
	 */
	private String jsCallback;
	/**
	 * Starts as an empty JSONObject, so getCallbackParams returns a non-null object that callers
	 * can add to, until setCallbackParams is given null.
	 */
	private JSONObject callbackParams = new JSONObject();

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getJsCallback() {
		return jsCallback;
	}

	public void setJsCallback(String jsCallback) {
		this.jsCallback = jsCallback;
	}

	public JSONObject getCallbackParams() {
		return callbackParams;
	}

	public void setCallbackParams(JSONObject callbackParams) {
		this.callbackParams = callbackParams;
	}
}
