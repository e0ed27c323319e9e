package com.zennotec.android.commons.upload;

import java.io.File;

/**
 * What FileUploader asks while it sends files: the record of what the server holds, and progress.
 */
public interface IUploadProxy {

	/**
	 * The server's id of the file, "uploaded" once it is sent whole, or null when there is none.
	 */
	String getSourceId(File sourceFile, File currentParent);

	void saveLog(String sourceid, File sourceFile, File currentParent);

	void deleteLog(File currentParent);

	void onTransport(long uploadedLength, long fileLength);

	void onFinish(File[] file);
}
