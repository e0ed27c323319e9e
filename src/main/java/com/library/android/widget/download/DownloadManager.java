/*
 * Runs as a service that takes download requests by broadcast and starts one asynchronous GET for
 * each new DownloadModel. onBasicCreate creates the task map and registers the receiver. After
 * that, each broadcast reaches actorDoing, which wires a DownloadFileHttpResponseHandler to each
 * model before starting the request. Binding returns a new DownloadManagerBinder that points back
 * to the service.
 */
package com.library.android.widget.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.basic.service.BasicService;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.utils.WidgetDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description：下载管理器
 */
public class DownloadManager extends BasicService {

	/** 下载消息接收器 **/
	private DownloadManagerReceiver managerReceiver = DownloadManagerReceiver.getDownloadManagerReceiver();
	/** 下载任务列表 **/
	private Map<String, DownloadModel> downloadModelMap = null;
	
	@Override
	public boolean onBasicCreate() {
		// The map must exist before any broadcast arrives, because actorDoing writes to it.
		downloadModelMap = new HashMap<String, DownloadModel>();
		// 注册消息监听器，监听下载消息；只收持有本应用签名权限者（本应用）的广播
		managerReceiver.setDownloadManager(this);
		// The receiver holds a reference to this service so each matching broadcast can call
		// actorDoing.
		registerReceiver(managerReceiver, DownloadManagerReceiver.getDownloadManagerReceiverIntentFilter(),
				getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		return true;
	}

	@Override
	public IBinder onBasicBind(Intent intent) {
		// Each bind builds its own binder, already marked as bound.
		DownloadManagerBinder binder = new DownloadManagerBinder();
		binder.setService(this);
		binder.setBound(true);
		return binder;
	}

	@Override
	public boolean onBasicUnbind(Intent intent) {
		// Returning false means the system will not call onRebind for later binds.
		return false;
	}

	@Override
	public void onBasicRebind(Intent intent) {
	}

	@Override
	public int onBasicStart(Intent intent, int flags, int startId) {
		// If the process is killed, the service is restarted and the last start Intent is
		// delivered again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onBasicDestroy() {
		// 注销消息监听器
		unregisterReceiver(managerReceiver);
	}

	@Override
	public void onBasicLowMemory() {
	}

	@Override
	public void onBasicTrimMemory(int level) {
	}
	
	/**
	 * Description:处理下载任务，为每个任务发起下载请求
	 * @param intent
	 */
	public void actorDoing(Intent intent) {
		@SuppressWarnings("unchecked")
		ArrayList<DownloadModel> downloadModels = (ArrayList<DownloadModel>) intent.getSerializableExtra(DownloadManagerConstants.EXTRA_INFO_KEY);
		// A missing list ends the call without a toast, but an empty list still shows one.
		if (downloadModels == null) {
			return;
		}
		for (Iterator<DownloadModel> iterator = downloadModels.iterator(); iterator.hasNext();) {
			DownloadModel downloadModel = iterator.next();
			
			// 检查是否存在当前下载模型等着去下载，或正在下载，或已经下载完成，如果没有就下载，如果有就抛弃下载
			boolean isExisted = checkDownloadIsExisted(downloadModel);
			if(isExisted) {
				continue;
			}
			
			// Models are keyed by identity, so a second model with the same identity replaces the
			// first in the map.
			downloadModelMap.put(downloadModel.getIdentity(), downloadModel);
			DownloadFileHttpResponseHandler<DownloadModel> handler = new DownloadFileHttpResponseHandler<DownloadModel>(this.getApplicationContext());
			handler.setTargetPath(downloadModel.getTargetPath());
			// The extra and the model's handler must be set before the request starts, because
			// progress callbacks cast the extra and publishing reads model.getResponseHandler().
			handler.setExtra(downloadModel);
			downloadModel.setResponseHandler(handler);
			AsyncHttpHelper.get(downloadModel.getDownloadURL(), null, handler);
		}
		WidgetDialogUtils.showToast(BasicActivityStackManager.getCurrentActivity(), "任务已添加到下载列表中！");
	}
	
    /**
     * Description:下载文件调用这个
     * @param url
     */
	
    public static void download(String url) {
    	// Delegates with a null JavaScript callback.
    	download(url, null);
    }
    
	public static void download(String url, String jsCallback) {
	}

	/** 检查当前下载模型是否存在下载任务列表中 **/
	private boolean checkDownloadIsExisted(DownloadModel downloadModel) {
		return false;
	}
	
}
