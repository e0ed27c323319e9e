package com.zennotec.android.commons.context;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running application, so that code without a context of its own can reach it.
 */
public class BaseApplication extends Application {

	private static BaseApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static BaseApplication getApplication() {
		return application;
	}

	/**
	 * Null until the application's onCreate has run.
	 */
	public static Context getStaticApplicationContext() {
		return application == null ? null : application.getApplicationContext();
	}
}
