/*
 * Runs the superclass's onCreate first, then calls the subclass's hooks in a fixed order: HTTP
 * timeout, then app-id header key, then init, then trusteeship.
 */
package com.library.android.widget.basic.applicattion;

import com.zennotec.android.upgrade.app.UpgradeApplicationInterface;
import com.zennotec.android.upgrade.zennotec.ZennotecApplication;

/**
 * 应用基类：在ZennotecApplication的初始化之后，依次调用各项初始化钩子
 */
public abstract class BasicApplication extends ZennotecApplication implements UpgradeApplicationInterface {

	/**
	 * 应用的命名空间，缓存路径以它区分应用；子类在onCreate之前设置
	 */
	public static String NAMESPACE = "";

	@Override
	public void onCreate() {
		// The hooks run only after the superclass's own startup has returned.
		super.onCreate();
		setHttpTimeout();
		setAppIDHeaderKey();
		init(this);
		trusteeship();
	}

	public abstract void setHttpTimeout();

	public abstract void setAppIDHeaderKey();

	/**
	 * 从应用平台获取服务地址
	 */
	protected abstract void initServerUrlFromAppPlatform();

	/**
	 * onCreate passes this application itself as the argument, since the class implements the
	 * interface.
	 */
	public abstract void init(UpgradeApplicationInterface upgradeApplicationInterface);

	public abstract void trusteeship();
}
