/*
 * Ends the app's own process, either at once or one second after calling the application's
 * onTerminate, and wraps Thread.sleep.
 */
package com.library.android.widget.utils;

import android.content.Context;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.upgrade.log.WidgetLoger;

/**
 * 功能描述: 线程工具
 * 
 */
public class WidgetThreadUtils {

	/** 强制杀死本进程 */
	public static void exitKill() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void exitProcess(Context context) {
		WidgetApplication.getWidgetApplication().onTerminate();
		new Thread() {
			public void run() {
				// The kill runs on a separate thread after 1000 ms, so exitProcess returns to its
				// caller at once.
				WidgetThreadUtils.sleep(1000);
				exitKill();
			}
		}.start();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt ends the wait early and is only logged.
			WidgetLoger.e("CoreThreadUtils", e);
		}
	}

}
