package com.zennotec.android.widget.error;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.chrome.XWebChromeClient;

/**
 * Chrome client for the error screen that adds nothing to XWebChromeClient and only passes the
 * activity on.
 */
public class ErrorWebChromeClient extends XWebChromeClient {

	public ErrorWebChromeClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}
}
