/*
 * Serializable description of a file sent from the input method. The size is in KB, the duration
 * in seconds, and mimeType is one of the ints 1 to 4 from WidgetConstantUtils.getMimeTypeInt.
 */
package com.library.android.widget.view.inputMethod.model;

import com.library.android.widget.basic.model.BasicModel;

/**
 * 输入法发送的文件：路径、大小（KB）、时长（秒）与类型（WidgetConstantUtils.getMimeTypeInt）
 */
public class FileEntity extends BasicModel {

	private static final long serialVersionUID = 1L;

	private String path;
	private long size;
	private long duration;
	/**
	 * 1 image, 2 other file, 3 audio, 4 video.
	 */
	private int mimeType;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMimeType() {
		return mimeType;
	}

	public void setMimeType(int mimeType) {
		this.mimeType = mimeType;
	}
}
