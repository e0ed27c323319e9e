package com.zennotec.android.sfal.hook.browser;

import android.view.View;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebViewActivity;
import com.zennotec.android.widget.browser.BasicXWebChromeClient;

/**
 * HookActivity's chrome client: that of the other web screens.
 */
public class HookWebChromeClient extends BasicXWebChromeClient {

	public HookWebChromeClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// The error page's retry hides the web view until the page has loaded again.
		if (progress >= 100) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
