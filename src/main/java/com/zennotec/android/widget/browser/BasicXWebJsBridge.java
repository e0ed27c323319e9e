/*
 * Adds refreshFailingUrl, callable from page JavaScript, to SfalXWebJsBridge and forwards that
 * call to the owning activity.
 */
package com.zennotec.android.widget.browser;

import android.webkit.JavascriptInterface;

import com.library.android.widget.sfal.activity.SfalXWebViewActivity;
import com.library.android.widget.sfal.browser.SfalXWebJsBridge;

/**
 * 通过这个桥，JS可以调用Java代码
 */
public class BasicXWebJsBridge extends SfalXWebJsBridge {

	private SfalXWebViewActivity xWebViewActivity;

	public BasicXWebJsBridge(SfalXWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
		this.xWebViewActivity = xWebViewActivity;
	}


	/**
	 * The annotation makes the method visible to JavaScript, and calls arrive on the WebView's
	 * bridge thread rather than the UI thread.
	 */
	@JavascriptInterface
	public void refreshFailingUrl() {
		xWebViewActivity.refreshFailingUrl();
	}
}
