/*
 * Inside the error screen, a failed load records its URL on the activity and loads the bundled
 * error.html into the same WebView.
 */
package com.zennotec.android.widget.error;

import android.webkit.WebView;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.webview.XWebViewClient;

/**
 * WebView错误处理
 * 
 */
public class ErrorWebViewClient extends XWebViewClient {

	public ErrorWebViewClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.setFailingUrl(failingUrl);
		String errorUrl = "file:///android_asset/webapps/views/error/error.html";
		// Loading in place avoids opening a further ErrorActivity on top of this one.
		view.loadUrl(errorUrl);
	}
}
