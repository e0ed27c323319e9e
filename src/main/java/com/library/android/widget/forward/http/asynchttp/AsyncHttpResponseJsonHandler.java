/*
 * Wraps the text-response callbacks of an async HTTP request so that subclasses receive the body
 * as a fastjson JSONObject through the onAsync* hooks of AsyncHttpResponseTextInterface. The HTTP
 * library drives onStart, onProgress, onSuccess or onFailure, onCancel and onFinish. Each of these
 * does its own bookkeeping (progress dialog, transfer speed, JSON conversion) and then calls the
 * matching hook. When coreTimeout is set before the request starts, onStart posts a TimeoutThread
 * runnable that cancels the request after coreTimeoutLimit milliseconds, and onFinish removes it.
 * cancelRequest works on the RequestHandle passed to setRequestHandle.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * TODO<JSON返回文本回调监听>
*/
public abstract class AsyncHttpResponseJsonHandler extends TextHttpResponseHandler implements AsyncHttpResponseTextInterface{

	protected String TAG = "BaseHandler";	//BaseHandler:JHRH
	
	protected String description = "Send http request.";	//描述
	
	/**
	 * Bytes per second, computed in onProgress from the change in bytesWritten over whole elapsed
	 * seconds, and set to 0 by onCancel.
	 */
	private float internetSpeed = 0.0f;		//每秒字节
	
	private long lastTime = 0;		//最后一次记录的时间（秒）
	
	private int bytesWritten = 0;	//每次传递

	protected boolean alert = false;	//是否提示
	
	//SOCKET超时检测
	protected boolean coreTimeout = false;
	
	/**
	 * Delay in milliseconds before TimeoutThread cancels the request; it is read when onStart
	 * posts the timer.
	 */
	private int coreTimeoutLimit = 20000;
	
	private RequestHandle requestHandle;	//请求
	
	protected ProgressDialog dialog;	//提示框
	
	protected ProgressBar progressBar;
	
	//核心UI Handler
	private Handler uiHandler = null;
	
	private TimeoutThread timeoutThread = null;
	
	public AsyncHttpResponseJsonHandler(){
		super();
		// Builds the log tag from the runtime subclass name, cut to its first 10 characters plus
		// "..." when longer; for example MyLoginHandler becomes "MyLoginHan...:JHRH".
		TAG = this.getClass().getSimpleName();
		if(TAG.length()>10){
			StringBuffer _sb = new StringBuffer();
			_sb.append(TAG.substring(0,10)).append("...").append(":").append("JHRH");
			TAG = _sb.toString();
		}else{
			StringBuffer _sb = new StringBuffer();
			_sb.append(TAG).append(":").append("JHRH");
			TAG = _sb.toString();
		}
		// Logs the description as initialized on the field, since setDescription can only run
		// after construction.
		WidgetLoger.i(TAG, description);
		// The runner picks its Handler now, while uiHandler is still null, so it gets a new
		// Handler; only setUiHandler later points it at a supplied one.
		timeoutThread = new TimeoutThread(this);
	}
	
	public AsyncHttpResponseJsonHandler(boolean alert){
		this();
		this.alert = alert;
	}
	
	public AsyncHttpResponseJsonHandler(ProgressBar progressBar){
		this();
		this.progressBar = progressBar;
	}
	
	public AsyncHttpResponseJsonHandler(Handler uiHandler){
		this();
		// The timeout runner keeps the Handler it got in this(); call setUiHandler to have it post
		// on this one instead.
		this.uiHandler = uiHandler;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A progress dialog opens on the current activity only when alert is set; onFinish
		// dismisses it.
		if(alert)
			dialog = WidgetDialogUtils.showProgress(BasicActivityStackManager.getCurrentActivity());
		// The timeout is armed only if setCoreTimeout(true) was called before the request started.
		if(isCoreTimeout())
			timeoutThread.startTimeoutThread();
		onAsyncStart();
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		Date _currentTime = new Date();
		long _currentSeconds = _currentTime.getTime() / 1000;// 当前时间的秒
		// Updates the speed at most once per whole second, and calls within the same second keep
		// the previous value. For example, 1024 bytes at second 98 and 2048 at second 100 give
		// (2048 - 1024) / 2 = 512 bytes per second.
		if (_currentSeconds - this.lastTime > 0) {
			setInternetSpeed((bytesWritten - this.bytesWritten) * 1f/ (_currentSeconds - this.lastTime));
			// this.bytesWritten is the field; the parameter of the same name shadows it.
			this.bytesWritten = bytesWritten;
			this.lastTime = _currentSeconds;
		}
		onAsyncProgress(bytesWritten, totalSize);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  String responseText, Throwable throwable) {
		AsyncHttpHelper.reset();
		Map<String,Object> _json_map = new HashMap<String,Object>();
		_json_map.put("statusCode",statusCode);
		_json_map.put("responseText",responseText);
		JSONObject _json_object = null;
		// If parsing throws, the hook still receives an object, built from the status code, the
		// raw text and a parseJson marker.
		try{
			_json_object = JSONObject.parseObject(responseText);
		}catch(Exception _e){
			_json_map.put("parseJson", "转json异常");
			_json_object = new JSONObject(_json_map);
		}
		onAsyncFailure(statusCode, headers, _json_object, throwable);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseText) {
		AsyncHttpHelper.reset();
		Map<String,Object> _json_map = new HashMap<String,Object>();
		_json_map.put("statusCode",statusCode);
		_json_map.put("responseText",responseText);
		JSONObject _json_object = null;
		
		// Same conversion as onFailure, so the success and failure hooks get the same fallback
		// object shape.
		try{
			_json_object = JSONObject.parseObject(responseText);
		}catch(Exception _e){
			_json_map.put("parseJson", "转json异常");
			_json_object = new JSONObject(_json_map);
		}
		onAsyncSuccess(statusCode, headers, _json_object);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		AsyncHttpHelper.reset();
		WidgetLoger.i(TAG, "调用client.cancelAllRequests(),取消所有在发送的http请求!");
		setInternetSpeed(0);
		onAsyncCancel();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if(dialog!=null)
			dialog.dismiss();
		// Removes the pending cancel, so a request that ended in time is not cancelled later.
		if(coreTimeout)
			timeoutThread.stopTimeoutThread();
		onAsyncFinish();
	}
	
	@Override
	public void onAsyncStart(){
		
	}
	
	@Override
	public void onAsyncProgress(int bytesWritten, int totalSize){
		
	}
	
	@Override
	public void onAsyncCancel(){
		
	}
	
	@Override
	public void onAsyncFinish(){
		
	}
	
	/**
	 * 取消这次请求
	 * @param _isCancel
	 */
	public void cancelRequest(boolean _isCancel){
		WidgetLoger.w(TAG, "正在取消本次请求");
        try {
        	// If no RequestHandle was set, the resulting NullPointerException is caught by the
        	// general catch and only logged.
        	requestHandle.cancel(_isCancel);
        }catch (NetworkOnMainThreadException _e){
            WidgetLoger.e(TAG,_e);
        }catch(Exception _e){
            WidgetLoger.e(TAG,_e);
        }
    }
	
	/**
	 * A Runnable posted with a delay on handler, not a separate thread. When it runs, it cancels
	 * the request with true and removes any further pending copy of itself.
	 */
	private class TimeoutThread implements Runnable{

		private AsyncHttpResponseTextInterface asyncHttp = null;
		
		private Handler handler = null;

		public TimeoutThread(AsyncHttpResponseTextInterface _asyncHttp){
			this.handler = uiHandler == null ? new Handler() : uiHandler;
			this.asyncHttp = _asyncHttp;
		}

		@Override
		public void run() {
			try {
				// Prepares a Looper when the running thread has none.
				if(Looper.myLooper() == null)
					Looper.prepare();
				cancelRequest(true);
				stopTimeoutThread();
			}catch (Exception e) {
				WidgetLoger.e(TAG,e);
			}
		}

		public void startTimeoutThread(){
			WidgetLoger.i("设置最大超时", "最大超时时间是：" + coreTimeoutLimit);
			handler.postDelayed(this, coreTimeoutLimit);
		}

		public void stopTimeoutThread(){
			WidgetLoger.i("设置最大超时", coreTimeoutLimit + "秒过去了，Socket超时了");
			handler.removeCallbacks(this);
		}
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getInternetSpeed() {
		return internetSpeed;
	}

	public void setInternetSpeed(float internetSpeed) {
		this.internetSpeed = internetSpeed;
	}

	public int getBytesWritten() {
		return bytesWritten;
	}

	public void setBytesWritten(int bytesWritten) {
		this.bytesWritten = bytesWritten;
	}

	public boolean isCoreTimeout() {
		return coreTimeout;
	}

	public void setCoreTimeout(boolean coreTimeout) {
		this.coreTimeout = coreTimeout;
	}

	public RequestHandle getRequestHandle() {
		return requestHandle;
	}

	public void setRequestHandle(RequestHandle requestHandle) {
		this.requestHandle = requestHandle;
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
		// Repoints the timeout runner so that later start and stop calls post to and remove from
		// this handler; a runnable already posted on the old handler stays there.
		this.timeoutThread.handler = this.uiHandler;
	}
	
	/**
	 * 若不设置则默认20s超时
	 * @param coreTimeoutLimit 超时时间，单位毫秒
	 */
	public void setCoreTimeoutLimit(int coreTimeoutLimit) {
		// Takes effect only if set before onStart posts the timer.
		this.coreTimeoutLimit = coreTimeoutLimit;
	}
	
}
