/*
 * Downloads a URL into a file under parentPath, copying the response stream in 1024-byte chunks
 * and returning true on success. Any exception, including the ones thrown for an unknown or zero
 * content length, is logged and turned into false.
 */
package com.zennotec.android.commons.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;

public class DownloadFileUtil {

	private static final String TAG = DownloadFileUtil.class.getSimpleName();
	private static final int BUFFER_SIZE = 1024;

	public static boolean downloadFile(String downloadUrl, String parentPath,
			String destFileName) {
		if (StringUtils.isBlank(destFileName)) {
			destFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		}
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			conn.connect();

			int contentLen = conn.getContentLength(); // 获取文件大小
			// getContentLength gives -1 when the server sends no length, which falls into the else
			// branch and fails the download.
			if (contentLen > 0) {
				InputStream ins = conn.getInputStream(); // 获取文件流
				
				if (ins != null) {
					try {
						FileOutputStream fos = new FileOutputStream(new File(parentPath,destFileName));
						try {
							int pos = 0;
							byte[] buf = new byte[BUFFER_SIZE];
							while (true) {
								pos = ins.read(buf);
								if (pos == -1)
									break;
								fos.write(buf, 0, pos);
							}// 文件写入并保存
						} finally {
							fos.close();
						}
					} finally {
						ins.close();
					}
					return true;
				} else
					throw new Exception("无法获取文件！");
			} else {
				throw new Exception("无法获知文件大小！");
			}
		} catch (Exception e) {
			Log.e(TAG, "从服务器获取文件失败！", e);
			return false;
		}
	}
}
