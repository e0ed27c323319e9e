/*
 * Application subclass that loads config.properties from assets at startup, so later code can call
 * ZennotecPropertiesUtils.getProperty.
 */
package com.zennotec.android.upgrade.zennotec;

import com.zennotec.android.commons.context.BaseApplication;

/**
 * Zennotec Android Upgrade Applicattion
 */
public class ZennotecApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		ZennotecPropertiesUtils.init(this);
	}
}
