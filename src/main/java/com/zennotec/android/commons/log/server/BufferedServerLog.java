/*
 * Buffers server-bound log records as JSON lines in a per-day local file and uploads earlier days
 * in one batch. init validates the "file" property, builds an internal LocalFileLog on that path,
 * then at once ships all files from earlier days. It zips them into the base name plus ".zip" in
 * the same directory and posts the archive as "logZipFile" to serverUrl. writLog only appends to
 * the local file, so nothing is sent until a later init.
 */
package com.zennotec.android.commons.log.server;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.android.commons.http.ExtRequestParams;
import com.zennotec.android.commons.http.HttpUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import com.zennotec.android.commons.log.LogLevel;
import com.zennotec.android.commons.log.LogLog;
import com.zennotec.android.commons.log.local.LocalFileLog;
import com.zennotec.android.commons.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 *	<p>对服务器日志输出的扩展，支持日志的集中缓存与批量输出</p>
 *
 */
public class BufferedServerLog extends ServerLog {
	
	private static final String KEY_BUFFERED_FILE = "file";

	/**
	 * 用于缓存日志的本地文件日志
	 */
	private LocalFileLog bufferedLog;
	
	private String localFileName;
	
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; a larger archive is not sent and is replaced at the next
	 * init.
	 */
	private static final int DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024;
	
	@Override
	public void init(Map<String, String> props,
			Map<String, String> tagLevelMap) {
		super.init(props, tagLevelMap);
		
		localFileName = props.get(KEY_BUFFERED_FILE);
		if ( StringUtils.isBlank(localFileName) ) {
			LogLog.e("找不到日志存放路径，请在【/assets/log4a.properties】中进行配置");
			throw new RuntimeException("找不到日志存放路径，请在【/assets/log4a.properties】中进行配置");
		}
		//初始化缓存用的日志类
		bufferedLog = new LocalFileLog();
		
		//手动注入String/String 类型属性
		Map<String, String> propsForLocalFileLog = new HashMap<String, String>();
		propsForLocalFileLog.put(LocalFileLog.KEY_FILE, localFileName);
		
		bufferedLog.init(propsForLocalFileLog, null);
		
		sendAndDeleteHistoryLogsToServer();
	}
	
	private void sendAndDeleteHistoryLogsToServer() {
		List<File> otherLogFiles = bufferedLog.getOtherLogFilesExceptToday();
		if ( otherLogFiles != null && !otherLogFiles.isEmpty() ) {
			File dir = otherLogFiles.get(0).getParentFile();
			File zipFile = new File(dir, FilenameUtils.getName(localFileName) + ".zip");
			// A leftover archive shares the history files' name prefix; it is replaced, not zipped.
			otherLogFiles.remove(zipFile);
			if (zipFile.exists()) {
				// If the old archive cannot be deleted, the whole upload is skipped.
				boolean deleted = zipFile.delete();
				if (!deleted) {
					return;
				}
			}
			
			try {
				zipFile.createNewFile();
				
				ZipUtils.zipFiles(otherLogFiles, zipFile);
				
				// When either condition fails, the history files stay on disk for the next init.
				if ( zipFile.length() <= DEFAULT_MAX_FILE_SIZE && StringUtils.isNotBlank(serverUrl) ) {
					sendToServer(otherLogFiles, zipFile);
				}
			} catch (IOException e) {
				LogLog.e(e.getMessage(), e);
			}
		}
	}

	private void sendToServer(final List<File> otherLogFiles, final File zipFile)
			throws FileNotFoundException {
		ExtRequestParams params = new ExtRequestParams();
		params.put("logZipFile", zipFile);
		
		HttpUtils.post(serverUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// On success the archive and every uploaded file are deleted; an IOException
					// midway leaves the remaining files to be sent again later.
					FileUtils.forceDelete(zipFile);
					for(File file : otherLogFiles) {
						FileUtils.forceDelete(file);
					}
				} catch (IOException e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogLog.e(error.getMessage(), error);
				try {
					// On failure only the archive is removed, so the history files are zipped and
					// retried at the next init.
					FileUtils.forceDelete(zipFile);
				} catch (IOException e) {
				}
			}
		});
	}

	
	@Override
	protected void writLog(LogLevel level, String tag, String msg, Throwable tr, Map<String, Object> extras) {
		String formattedLog = getFormattedLog(msg, tr);
		
		String title = null;
		// With msg "" and an exception whose message is "timeout", the title is "timeout";
		// otherwise msg is used, even when null.
		if (StringUtils.isBlank(msg) && tr != null) {
			title = tr.getMessage();
		} else {
			title = msg;
		}
		Map<String, Object> params = getBaseParams(level, tag, title, formattedLog);
		
		if ( extras != null && !extras.isEmpty() ) {
			// Extras are added last, so a key that matches a base parameter replaces its value.
			params.putAll(extras);
		}
		
		try {
			// CRLF ends each JSON record, so the buffer file holds one record per line.
			bufferedLog.writLog(JSON.toJSONString(params) + "\r\n");
		} catch (Exception e) {
			LogLog.e(e.getMessage(), e);
		}
	}
	
}
