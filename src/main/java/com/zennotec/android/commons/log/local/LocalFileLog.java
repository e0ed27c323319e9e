/*
 * Writes formatted log records to one file per day under external storage, and lists the day files
 * it has produced. init reads the "file" property, replaces the package placeholder, prefixes the
 * external storage root and opens an appending UTF-8 writer on that name plus "." plus the current
 * yyyy-MM-dd date. Every level method formats its record through the inherited getFormattedLog and
 * hands it to writLog. writLog first checks whether the stored next-midnight instant has passed
 * and, if so, closes the writer and reopens one on the new day's file. The two listing methods
 * scan the current file's directory for names that start with the base name plus a dot.
 */
package com.zennotec.android.commons.log.local;

import android.os.Environment;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import com.zennotec.android.commons.log.AbstractLog;
import com.zennotec.android.commons.log.LogLevel;
import com.zennotec.android.commons.log.LogLog;
import com.zennotec.android.commons.utils.AppVersionInfoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 *         <p>
 *         扩展日志输出器，支持本地文件日志输出
 *         </p>
 *
 */
public class LocalFileLog extends AbstractLog {
	
	/**
	 * Buffer size in chars; since writLog flushes after every record, the buffer only batches the
	 * pieces of a single write.
	 */
	private static final int BUFFER_SIZE = 4096;
	
	private static final String ENCODING = "UTF-8";
	
	/**
	 * Replaced in init by the application's package name, so one configured path can differ per
	 * app.
	 */
	private static final String PACKAGE_PLACEHOLDER = "${package}";
	
	public static final String KEY_FILE="file";
	
	private BufferedWriter writer = null;
	
	private String logFileName = null;
	
	/**
	 * Epoch millis of the next local midnight; writLog compares the current time against it to
	 * decide when to roll over.
	 */
	private long nextDayStartTimeMillis;
	
	/**
	 * Stays null when the day file could not be created, and both listing methods then return an
	 * empty list.
	 */
	private File curDateLogFile = null;
	
	@Override
	public void init(Map<String, String> props, Map<String, String> tagLevelMap) {
		super.init(props, tagLevelMap);
		logFileName = props.get(KEY_FILE);
		
		setNextDateStartTimeMillis();
		
		if ( StringUtils.isBlank(logFileName) ) {
			LogLog.e("找不到日志存放路径，请在【/assets/log4a.properties】中进行配置");
			throw new RuntimeException("找不到日志存放路径，请在【/assets/log4a.properties】中进行配置");
		}
		
		//将SD卡的路径注入
		File sdcardRootFile = Environment.getExternalStorageDirectory();
		logFileName = logFileName.replace(PACKAGE_PLACEHOLDER, AppVersionInfoUtils.getPackageName());
		// Both "logs/app.log" and "/logs/app.log" become the storage root followed by
		// "/logs/app.log".
		if ( !logFileName.startsWith("/") ) {
			logFileName = "/" + logFileName;
		}
		logFileName = sdcardRootFile.getAbsolutePath() + logFileName;
		initWriter();
	}
	
	private void initWriter() {
		try {
			// Null when the path is a directory or creation failed; writer is then left as it was,
			// which on the first init means null and all records are dropped.
			curDateLogFile = getLogFile(logFileName, true);
			if ( curDateLogFile != null ) {
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(curDateLogFile, true),  ENCODING), BUFFER_SIZE);
			}
		} catch (IOException e) {
			writer = null;
			LogLog.e("无法初始化日志", e);
		}
	}
	
	
	private String getCurrDateString() {
		Date today = new Date();
		return DateFormatUtils.ISO_DATE_FORMAT.format(today);
	}
	
	private File getLogFile(String logFileName, boolean appendDate) throws IOException {
		String logFileNameWithDate = getCurrDateString();
		
		// A base of ".../app.log" yields ".../app.log." followed by the yyyy-MM-dd form of today's
		// date.
		String logFilePath = logFileName + "." + logFileNameWithDate;
		File logFile = new File(logFilePath);
		try {
			if ( logFile.isDirectory() ) {
				LogLog.e("【" + logFilePath + "】是文件夹");
				logFile = null;
			} else if ( !logFile.exists() ) {
				File dirFile = logFile.getParentFile();
				// Parent directories are created first because createNewFile fails when they are
				// missing.
				FileUtils.forceMkdir(dirFile);
				logFile.createNewFile();
			}
		} catch(Exception e) {
			LogLog.e(e.getMessage(), e);
			logFile = null;
		}
		return logFile;
	}

	@Override
	public void v(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.VERBOSE, tag, msg));
	}

	@Override
	public void v(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.VERBOSE, tag, msg, tr));
	}

	@Override
	public void d(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.DEBUG, tag, msg));
	}

	@Override
	public void d(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.DEBUG, tag, msg, tr));
	}

	@Override
	public void i(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.INFO, tag, msg));
	}

	@Override
	public void i(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.INFO, tag, msg, tr));
	}

	@Override
	public void w(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.WARN, tag, msg));
	}

	@Override
	public void w(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.WARN, tag, msg, tr));
	}

	@Override
	public void e(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.ERROR, tag, msg));
	}

	@Override
	public void e(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.ERROR, tag, msg, tr));
	}
	
	public void writLog(String logValue) {
		if ( writer != null ) {
			ensureLogFileUpToDate();
			try {
				writer.write(logValue);
				// Flushing per record puts each line in the file before the call returns.
				writer.flush();
			} catch (IOException e) {
				LogLog.e("日志输出失败", e);
			}
		}
	}
	
	private void ensureLogFileUpToDate() {
		Date currTime = new Date();
		long currTimeMillis = currTime.getTime();
		
		// The check runs only when a record is written, so a day with no records gets no file.
		if ( currTimeMillis >= nextDayStartTimeMillis ) {
			//first close the writer
			try{
				writer.flush();
				writer.close();
			} catch(IOException e) {
			};
			//second re-init the writer
			initWriter();
			//third set next day start time millis
			setNextDateStartTimeMillis();
		}
	}
	
	/**
	 * Truncates to 00:00:00 in the default time zone by formatting to a date-only string and
	 * parsing it back with a midnight time.
	 */
	private static Date date2StartTime(Date date) {
		if(date == null){
			return null;
		}
		String dateStr = DateFormatUtils.ISO_DATE_FORMAT.format(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//开始时间:00:00:00
		Date startTime = null;
		try {
			startTime = sdf.parse(dateStr + " 00:00:00");
		} catch (ParseException e) {
		}
		
		return startTime;
	}
	
	private void setNextDateStartTimeMillis() {
		Date currDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(currDate);
		// Any time on a day becomes the same time one day later, which date2StartTime then cuts
		// back to that later day's midnight.
		cal.add(Calendar.DATE, 1);
		Date startTime = date2StartTime(cal.getTime());
		nextDayStartTimeMillis = startTime.getTime();
	}

	@Override
	public void t(String tag, String msg, Map<String, Object> extras) {
		writLog(getFormattedLog(LogLevel.TRACE, tag, msg, null, extras));
	}
	
	@Override
	public void wtf(String tag, String msg) {
		writLog(getFormattedLog(LogLevel.ASSERT, tag, msg));
	}

	@Override
	public void wtf(String tag, String msg, Throwable tr) {
		writLog(getFormattedLog(LogLevel.ASSERT, tag, msg, tr));
	}

	/**
	 * 检索日志目录下所有的日志文件
	 */
	public List<File> getAllLogFiles() {
		List<File> files = Collections.emptyList();
		if ( curDateLogFile != null ) {
			File logDir = curDateLogFile.getParentFile();
			
			// 前缀按文件名匹配，不含目录
			IOFileFilter logFileFilter = FileFilterUtils.prefixFileFilter(FilenameUtils.getName(logFileName) + ".");
			
			// A null directory filter makes FileUtils.listFiles search only logDir itself, not its
			// subdirectories.
			Collection<File> logFiles = FileUtils.listFiles(logDir, logFileFilter, null);
			if (logFiles != null && !logFiles.isEmpty()) {
				files = new ArrayList<File>(logFiles);
			}
		}
		return files;
	}
	
	/**
	 * 获取当前日志以外其余的历史日志文件列表
	 */
	public List<File> getOtherLogFilesExceptToday() {
		List<File> otherLogs = Collections.emptyList();
		if ( curDateLogFile != null ) {
			File logDir = curDateLogFile.getParentFile();
			
			IOFileFilter logFileFilter = new OtherLogFileExceptToadyFilter(logFileName, curDateLogFile.getName());
			
			Collection<File> logFiles = FileUtils.listFiles(logDir, logFileFilter, null);
			if (logFiles != null && !logFiles.isEmpty()) {
				otherLogs = new ArrayList<File>(logFiles);
			}
		}
		return otherLogs;
	}
	
	//非当前日志文件的过滤器
	private static final class OtherLogFileExceptToadyFilter extends AbstractFileFilter {
		
		private String logFileNameWithDotSuffix;
		private String curDateLogFileName;
		
		public OtherLogFileExceptToadyFilter(String logFileName, String curDateLogFileName) {
			this.curDateLogFileName = curDateLogFileName;
			if ( StringUtils.isNotBlank(logFileName) ) {
				String name = FilenameUtils.getName(logFileName);
				logFileNameWithDotSuffix = name + ".";
			}
		}
		
		@Override
		public boolean accept(File file) {
			boolean accepted = false;
			if ( StringUtils.isNotBlank(logFileNameWithDotSuffix) && file != null ) {
				String fileName = file.getName();
				if ( fileName.startsWith(logFileNameWithDotSuffix) ) {
					// Only the exact name of the current day's file is excluded; all other
					// prefixed names pass.
					if ( !fileName.equals(curDateLogFileName) ) {
						accepted = true;
					}
				}
			}
			return accepted;
		}
		
	}
	
}
