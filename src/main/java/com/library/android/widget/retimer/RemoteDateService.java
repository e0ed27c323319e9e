/*
 * A service that, while bound, runs a single-thread scheduled executor which fires
 * RemoteDateTimerTask at once and then every second. onBind and onRebind each shut down any
 * existing pool and build a new one before scheduling, and onDestroy shuts the pool down. Clients
 * reach the service through RemoteDateBinder.getService. A start through onStartCommand schedules
 * nothing and asks the system to redeliver the intent. CoreRemoteDateServiceConnection relays
 * ServiceConnection events to an optional callback, passing itself so the callback can read the
 * Bundle it carries.
 */
package com.library.android.widget.retimer;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.upgrade.log.WidgetLoger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/***************************************************************************
* 远程时间获取服务，需要互联网服务器时间时，使用此服务
* 
***************************************************************************/
public class RemoteDateService extends Service{
	
	private String TAG = "CoreRemoteDateService";
	/**
	 * Non-null only between initScheduledExecutorService and stopScheduledExecutorService.
	 */
	private ScheduledExecutorService scheduledThreadPool = null;
	@Deprecated
	private Timer timer = null;
	private RemoteDateBinder binder;
	private int calibrateTimeInterval = ConfigProperties.CALIBRATE_TIME_INTERVAL;  //刷新本地时间校对时间，默认为15分钟校对一次
	
	@Override
	public void onCreate() {
		// The binder is made once, so every client that binds receives the same instance.
		binder = new RemoteDateBinder();
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		WidgetLoger.debug(TAG, "bindService方式启动");
		// Shutting down the old pool first keeps repeated binds from leaving two one-second
		// schedules running.
		initScheduledExecutorService();
		startScheduledExecutorService();
		return binder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		WidgetLoger.debug(TAG, "rebindService方式启动");
		initScheduledExecutorService();
		startScheduledExecutorService();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		WidgetLoger.debug(TAG, "unbindService");
		// The base class returns false, so later binds arrive through onBind, not onRebind. The
		// pool keeps running after unbind, until the service is destroyed.
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		stopScheduledExecutorService();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WidgetLoger.debug(TAG, "startService方式启动");
		//flags 取值： START_FLAG_RETRY -- 2 --- 服务进程被系统关闭，如果被启动则进行重试方式
		//             START_FLAG_REDELIVERY -- 1 -- 服务进程被系统关闭，如果被启动，则进行保存并启动
		//             0  -- -- 服务进程未被关闭方式
		super.onStartCommand(intent, flags, startId);
		// After the process is killed, the system restarts the service and delivers the last
		// intent again.
		return START_REDELIVER_INTENT;
	}
	
	//系统内存回收时
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		WidgetLoger.debug(TAG, "系统内存不足，需要强制关闭本service");
	}
	
	//系统trimMemory时
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		WidgetLoger.debug(TAG, "系统trimMemory，需要强制关闭本service");
	}
	
	//初始化scheduleThreadPool，如果有则先关闭
	private void initScheduledExecutorService()
	{
		// stopScheduledExecutorService always leaves the field null, so the null check below
		// always passes and each call creates a fresh single-thread pool.
		stopScheduledExecutorService();
		if (scheduledThreadPool == null)
		{
			scheduledThreadPool = Executors.newScheduledThreadPool(1);
		}
	}
	
	/**
	 * Requires initScheduledExecutorService to have run first, because it dereferences the pool
	 * without a null check.
	 */
	private void startScheduledExecutorService(){
		//参数1:Runnable   参数2:延时时间   参数3:间隔时间   参数4：单位
		scheduledThreadPool.scheduleAtFixedRate(new RemoteDateTimerTask(), 0, 1, TimeUnit.SECONDS);
		WidgetLoger.debug(TAG, "startScheduledExecutorService");
	}
	
	private void stopScheduledExecutorService(){
		if (scheduledThreadPool != null)
		{
			// By default a ScheduledThreadPoolExecutor drops periodic tasks on shutdown, so the
			// one-second task stops firing, but a run already in progress is not interrupted.
			scheduledThreadPool.shutdown();
		}
		// Nulling the field marks the pool as gone, since a shut-down executor cannot take new
		// tasks.
		scheduledThreadPool = null;
	}
	
	/**
	 * 初始化timer
	 */
	private void initTimer()
	{
		if (timer == null)
		{
			timer = new Timer();
		}
	}
	
	/**
	 * Requires initTimer first; the task runs after one second and then every second.
	 */
	private void startTimmer()
	{
		//参数1：TimerTask   参数2：延迟时间   参数3：每次间隔时间
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
			}
		};
		
		timer.schedule(task, 1000, 1000);
	}
	
	private void stopTimer()
	{
		if (timer != null)
		{
			// A cancelled Timer cannot be scheduled again, so the field is cleared and initTimer
			// builds a new one.
			timer.cancel();
		}
		timer = null;
	}
	
	/***************************************************************************
	* 绑定本远程service的回调入口
	* 
	***************************************************************************/
	public interface CoreRemoteDateServiceCallback
	{
		/**
		 * 
		 * Called when a connection to the Service has been established, with the IBinder of the communication channel to the Service.
		 * 
		 * @param connection
		 * 返回RemoteDateServiceConnection，本对象持有其他数据信息，比如终端对象，方便回调功能
		 */
		public void onServiceConnected(CoreRemoteDateServiceConnection connection);

		/**
		 * 
		 * Called when a connection to the Service has been lost.
		 * 
		 * @param connection
		 *  返回RemoteDateServiceConnection，本对象持有其他数据信息，比如终端对象，方便回调功能
		 */
		public void onServiceDisconnected(CoreRemoteDateServiceConnection connection);
	}

	/**
	 * An inner, non-static class, so it can only be created from a RemoteDateService instance.
	 */
	@Deprecated
	public class CoreRemoteDateServiceConnection implements ServiceConnection
	{
		private CoreRemoteDateServiceCallback callback;
		private CoreRemoteDateServiceConnection connection;
		/**
		 * Starts as an empty Bundle, so getConnectionInfo returns null only after
		 * setConnectionInfo(null).
		 */
		private Bundle connectionInfo = new Bundle();

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// With no callback set, connection events are ignored; the callback receives this
			// object rather than the binder.
			if (callback != null)
			{
				callback.onServiceConnected(this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			if (callback != null)
			{
				callback.onServiceDisconnected(this);
			}
			// The stored connection reference is dropped only after the callback has seen the
			// disconnect.
			connection = null;
		}

		public CoreRemoteDateServiceCallback getCallback()
		{
			return callback;
		}

		public void setCallback(CoreRemoteDateServiceCallback callback)
		{
			this.callback = callback;
		}

		public CoreRemoteDateServiceConnection getConnection() {
			return connection;
		}

		public void setConnection(CoreRemoteDateServiceConnection connection) {
			this.connection = connection;
		}

		public Bundle getConnectionInfo()
		{
			return connectionInfo;
		}

		public void setConnectionInfo(Bundle connectionInfo)
		{
			this.connectionInfo = connectionInfo;
		}
	}
	
	/******************************************************************************** 
	 * 内部Binder类，获取CoreRemoteDateService对象 
	 * 
	 ********************************************************************************/
	public class RemoteDateBinder extends Binder
	{
		/**
		 * @return the current instance of CoreRemoteDateService
		 */
		public RemoteDateService getService()
		{
			WidgetLoger.debug(TAG, "通过CoreRemoteDateBinder获取CoreRemoteDateService对象" + RemoteDateService.this.toString());
			// Returns the enclosing service itself, which works only for clients in the same
			// process, because a plain Binder carries no remote interface.
			return RemoteDateService.this;
		}
	}
	
	public class RemoteDateTimerTask implements Runnable{
		@Override
		public void run() {
		}
	}
}
