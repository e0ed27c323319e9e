/*
 * Shared keys and codes for the download service. Task statuses run from 1 (prepare) to 10
 * (success). The handler and utilities send 5 during progress, 9 on failure and 10 on success. The
 * action string must match the receiver's IntentFilter, and the reserve size is 1024 * 1024 * 50 =
 * 52,428,800 bytes.
 */
package com.library.android.widget.download;

/**
 * The Intent under EXTRA_INFO_KEY must hold a serializable ArrayList of DownloadModel for
 * actorDoing to read it.
 */
public class DownloadManagerConstants {

	/** 任务状态1（准备） **/
	public static final int DOWNLOAD_TASK_STATUS_PREPARE = 1;
	/** 任务状态2（初始化） **/
	public static final int DOWNLOAD_TASK_STATUS_READY = 2;
	/** 任务状态3（等待下载） **/
	public static final int DOWNLOAD_TASK_STATUS_WAITING = 3;
	/** 任务状态4（开始下载） **/
	public static final int DOWNLOAD_TASK_STATUS_START = 4;
	/** 任务状态5（下载中）  **/
	public static final int DOWNLOAD_TASK_STATUS_DOWNLOADING = 5;
	/** 任务状态6（停止下载）  **/
	public static final int DOWNLOAD_TASK_STATUS_STOP = 6;
	/** 任务状态7（恢复下载）  **/
	public static final int DOWNLOAD_TASK_STATUS_RESUME = 7;
	/** 任务状态8（取消下载）  **/
	public static final int DOWNLOAD_TASK_STATUS_CANCEL = 8;
	/** 任务状态9（下载失败）  **/
	public static final int DOWNLOAD_TASK_STATUS_FAIL = 9;
	/** 任务状态10（下载成功）  **/
	public static final int DOWNLOAD_TASK_STATUS_SUCCESS = 10;
	
	/** intent的key的值，Intent封装数据的key；然后在DownloadManager中使用intent中的key取出值 **/
	public static final String EXTRA_INFO_KEY = "extra_info";
	/** 广播中发命令者的key **/
	public static final String DEBUG_WHOES_COMMAND = "debug_whoes_command";
	/** 下载消息的行动（使用intent接收消息用） **/
	public static final String DOWNLOAD_RECEIVER_ACTION = "com.zennotec.download.Receiver";

	/** 保证外存有足够可用空间留给APP的大小 **/
	public static final long SAFE_AVAILABLE_EXTERNAL_MEMORY_SIZE = 1024 * 1024 * 50;
	
}
