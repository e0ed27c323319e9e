package com.zennotec.android.widget.browser;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.chrome.XWebChromeClient;

/**
 * Chrome client that adds nothing to XWebChromeClient and only passes the activity to the parent
 * constructor.
 */
public class BasicXWebChromeClient extends XWebChromeClient {

	public BasicXWebChromeClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}
}
