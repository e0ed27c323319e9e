/*
 * Base class for Android services that routes each lifecycle callback to an abstract onBasic hook
 * and logs a warning under a per-class tag. onCreate builds the tag before anything else, so every
 * later log line uses it. For start, bind and unbind, the hook's return value goes straight back
 * to the system. For rebind, low memory, trim memory and destroy, the hook runs before the
 * superclass method.
 */
package com.library.android.widget.basic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.library.android.widget.upgrade.log.WidgetLoger;

/**
 * Service基类{@link #startService}
 * 
 */
public abstract class BasicService extends Service {
	/**
	 * 日志标签
	 */
	protected String TAG = "BasicService";

	@Override
	public void onCreate() {
		// 加上后缀:CS(Client Service),区分客户端
		TAG = getClass().getSimpleName();
		// Names longer than 15 characters are cut and marked with "...", so
		// "MyLongNamedUploadService" (24 characters) becomes "MyLongNamedUplo...:CS", while
		// "SyncService" becomes "SyncService:CS".
		if (TAG.length() > 15) {
			StringBuffer sb = new StringBuffer();
			sb.append(TAG.substring(0, 15));
			sb.append("...");
			sb.append(":");
			sb.append("CS");
			TAG = sb.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(TAG);
			sb.append(":");
			sb.append("CS");
			TAG = sb.toString();
		}

		// super.onCreate runs only when the subclass accepts creation; on false the failure is
		// logged, but nothing here stops the service.
		if (onBasicCreate()) {
			WidgetLoger.w(TAG, "创建了Service！");
			super.onCreate();
		} else {
			WidgetLoger.w(TAG, "未能Service！");
		}
	}

	/**
	 * 创建
	 * 
	 * @return true,Service对象至此才会被合法创建
	 */
	public abstract boolean onBasicCreate();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WidgetLoger.w(TAG, "StartCommand方式启动Service！");
		// The hook's result is the start mode the system applies, such as START_NOT_STICKY.
		return onBasicStart(intent, flags, startId);
	}

	/**
	 * 
	 * 服务开始
	 * 
	 * @return 启动Service{@link #START_NOT_STICKY}等
	 */
	public abstract int onBasicStart(Intent intent, int flags, int startId);

	@Override
	public IBinder onBind(Intent intent) {
		WidgetLoger.w(TAG, "bind方式启动Service！");
		return onBasicBind(intent);
	}

	/**
	 * 服务绑定
	 * 
	 * @param intent
	 * @return
	 */
	public abstract IBinder onBasicBind(final Intent intent);

	@Override
	public void onRebind(Intent intent) {
		WidgetLoger.w(TAG, "rebind方式启动Service！");
		onBasicRebind(intent);
		super.onRebind(intent);
	}

	/**
	 * 服务重新绑定
	 * 
	 * @param intent
	 */
	public abstract void onBasicRebind(final Intent intent);

	@Override
	public boolean onUnbind(Intent intent) {
		WidgetLoger.w(TAG, "unbind方式结束Service！");
		// Returning true from the hook asks the system to call onRebind, rather than onBind, when
		// clients bind again.
		return onBasicUnbind(intent);
	}

	/**
	 * 服务解除绑定
	 * 
	 * @param intent
	 * @return true if you would like to have the service's
	 *         {@link #onRebind}method later called when new clients bind to it
	 */
	public abstract boolean onBasicUnbind(Intent intent);

	@Override
	public void onLowMemory() {
		onBasicLowMemory();
		WidgetLoger.w(TAG, "low memory关闭Service！");
		super.onLowMemory();
	}

	/**
	 * 低内存
	 */
	public abstract void onBasicLowMemory();

	@Override
	public void onTrimMemory(int level) {
		// The level is passed on unchanged, so subclasses compare it against the
		// ComponentCallbacks2 TRIM_MEMORY constants.
		onBasicTrimMemory(level);
		WidgetLoger.w(TAG, "trim memory关闭Service！");
		super.onTrimMemory(level);
	}

	/**
	 * 内存整理
	 */
	public abstract void onBasicTrimMemory(int level);

	@Override
	public void onDestroy() {
		onBasicDestroy();
		WidgetLoger.w(TAG, "销毁了Service！");
		super.onDestroy();
	}

	/**
	 * Service销毁
	 */
	public abstract void onBasicDestroy();
}
