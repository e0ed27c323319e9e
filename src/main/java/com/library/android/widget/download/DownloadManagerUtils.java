/*
 * Sends download progress and status to subscribed web pages as JavaScript calls. Each
 * DownloadModel's subscriber names an activity class, a stored hash code, a callback name and JSON
 * parameters. Both methods find live activities of that class, keep the XWebViewActivity whose
 * hashCode equals the stored one, and run the callback with the subscriber's JSON plus speed, size
 * and status fields.
 */
package com.library.android.widget.download;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.download.model.DownloadSubscriber;

import java.util.Iterator;
import java.util.List;

public class DownloadManagerUtils {
	
	/**
	 * Description:发布下载中消息
	 * @param downloadModel
	 */
	public static void publishDownloading(DownloadModel downloadModel) {
		DownloadSubscriber downloadSubscriber = downloadModel.getDownloadSubscriber();
		Class<?> clazz = downloadModel.getDownloadSubscriber().getActivityClass();
		int hashCode = downloadModel.getDownloadSubscriber().getAtyClsHashCode();
		// A subscriber with no activity class gets no message.
		if(clazz != null) {
			List<BasicActivity> basicActivitys = BasicActivityStackManager.getBasicActivityByClassName(clazz);
			for (Iterator<BasicActivity> iterator = basicActivitys.iterator(); iterator.hasNext();) {
				BasicActivity basicActivity = iterator.next();
				// The hash code picks one live instance among several activities of the same
				// class.
				if(basicActivity.hashCode() == hashCode && basicActivity instanceof XWebViewActivity) {
					XWebViewActivity xWebViewActivity = (XWebViewActivity) basicActivity;
					String jsCallback = downloadSubscriber.getJsCallback();
					String jsParams = downloadSubscriber.getJsParams();
					// jsParams must be a JSON object text; its fields are kept, and the four added
					// keys overwrite any with the same names.
					JSONObject jsonObject = JSONObject.parseObject(jsParams);
					jsonObject.put("speed", downloadModel.getResponseHandler().getInternetSpeed());
					jsonObject.put("downloadSize", downloadModel.getResponseHandler().getBytesWritten());
					jsonObject.put("totalSize", downloadModel.getResponseHandler().getTotalSize());
					// Progress messages always carry status 5.
					jsonObject.put("status", DownloadManagerConstants.DOWNLOAD_TASK_STATUS_DOWNLOADING);
					xWebViewActivity.execJs(jsCallback, jsonObject.toJSONString());
				}
			}
		}
	}

	/**
	 * Description:发布下载结果消息
	 * @param downloadModel
	 * @param status
	 */
	public static void publishDownloadStatus(DownloadModel downloadModel, int status) {
		DownloadSubscriber downloadSubscriber = downloadModel.getDownloadSubscriber();
		Class<?> clazz = downloadModel.getDownloadSubscriber().getActivityClass();
		int hashCode = downloadModel.getDownloadSubscriber().getAtyClsHashCode();
		if(clazz != null) {
			List<BasicActivity> basicActivitys = BasicActivityStackManager.getBasicActivityByClassName(clazz);
			for (Iterator<BasicActivity> iterator = basicActivitys.iterator(); iterator.hasNext();) {
				BasicActivity basicActivity = iterator.next();
				if(basicActivity.hashCode() == hashCode && basicActivity instanceof XWebViewActivity) {
					XWebViewActivity xWebViewActivity = (XWebViewActivity) basicActivity;
					String jsCallback = downloadSubscriber.getJsCallback();
					String jsParams = downloadSubscriber.getJsParams();
					JSONObject jsonObject = JSONObject.parseObject(jsParams);
					jsonObject.put("speed", downloadModel.getResponseHandler().getInternetSpeed());
					jsonObject.put("downloadSize", downloadModel.getResponseHandler().getBytesWritten());
					jsonObject.put("totalSize", downloadModel.getResponseHandler().getTotalSize());
					// The caller picks the status, for example 9 after a failure or 10 after a
					// success.
					jsonObject.put("status", status);
					xWebViewActivity.execJs(jsCallback, jsonObject.toJSONString());
				}
			}
		}
	}
	
}
