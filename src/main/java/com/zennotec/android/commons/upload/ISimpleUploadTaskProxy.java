package com.zennotec.android.commons.upload;

import java.io.File;

/**
 * The one file that UploadSimpleTaskCaller sends, where to, and its record on the server.
 */
public interface ISimpleUploadTaskProxy {

	File getFile();

	/**
	 * The server's id of the file from an earlier try, or null.
	 */
	String getSourceId();

	/**
	 * Text that goes with the file, sent base64-encoded.
	 */
	String getData();

	String getIp();

	int getPort();

	void saveLog(String sourceid);

	void onUploadFinish();
}
