/*
 * Exposes one JavaScript-callable method that finishes the hosting web view activity.
 */
package com.zennotec.android.sfal.hook.browser;

import android.webkit.JavascriptInterface;

import com.library.android.widget.browser.XWebViewActivity;

public class HookWebJsBridge {
	protected static final String TAG = "XWebJsBridge";
	protected XWebViewActivity xWebViewActivity;

	public HookWebJsBridge(XWebViewActivity xWebViewActivity) {
		this.xWebViewActivity = xWebViewActivity;
	}

	/**
	 * Without this annotation, page scripts can't see the method on Android API 17 and later.
	 */
	@JavascriptInterface
	public void nativeDoBrowserFinish() {
		xWebViewActivity.finish();
	}

}
