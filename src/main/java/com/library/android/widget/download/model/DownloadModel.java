package com.library.android.widget.download.model;

import com.library.android.widget.basic.model.BasicModel;
import com.library.android.widget.download.DownloadFileHttpResponseHandler;

public class DownloadModel extends BasicModel {
	private static final long serialVersionUID = 1L;

	/**
	 * 下载类型：下载后跳转系统默认的打开文件程序
	 */
	public static final String WEBDOWN_TYPE_TOBEOPEN = "toBeOpen";
	
	/**
	 * 下载类型：仅仅下载
	 */
	public static final String WEBDOWN_TYPE_ONLY_DDOWNLOAD = "onlyDownload";
	
	/**
	 * 下载类型
	 */
	private String downloadType = WEBDOWN_TYPE_TOBEOPEN;
	
	/**
	 * 下载标识符对应文件的实体类型
	 */
	private String identity;
	
	/**
	 * 下载标识符对应文件的描述信息
	 */
	private String description;
	
	/**
	 * 下载地址
	 */
	private String downloadURL;
	
	/**
	 * 保存目标文件的绝对路径
	 */
	private String targetPath;
	
	/**
	 * 下载响应器
	 */
	private DownloadFileHttpResponseHandler<?> responseHandler;
	
	/**
	 * 下载订阅者
	 */
	private DownloadSubscriber downloadSubscriber = new DownloadSubscriber();

	
	
	/**
	 * @return the downloadSubscriber
	 */
	public DownloadSubscriber getDownloadSubscriber() {
		return downloadSubscriber;
	}

	/**
	 * @param downloadSubscriber the downloadSubscriber to set
	 */
	public void setDownloadSubscriber(DownloadSubscriber downloadSubscriber) {
		this.downloadSubscriber = downloadSubscriber;
	}

	/**
	 * @return the identity
	 */
	public String getIdentity() {
		return identity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the downloadURL
	 */
	public String getDownloadURL() {
		return downloadURL;
	}

	/**
	 * @param downloadURL the downloadURL to set
	 */
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	/**
	 * @return the targetPath
	 */
	public String getTargetPath() {
		return targetPath;
	}

	/**
	 * @param targetPath the targetPath to set
	 */
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * @return the responseHandler
	 */
	public DownloadFileHttpResponseHandler<?> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * @param responseHandler the responseHandler to set
	 */
	public void setResponseHandler(
			DownloadFileHttpResponseHandler<?> responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * @return the downloadType
	 */
	public String getDownloadType() {
		return downloadType;
	}

	/**
	 * @param downloadType the downloadType to set
	 */
	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	
}
