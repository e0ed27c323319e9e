package com.zennotec.android.sfal.hook.browser;

import com.library.android.widget.browser.XWebViewActivity;
import com.zennotec.android.widget.browser.BasicXWebChromeClient;

/**
 * HookActivity's chrome client: that of the other web screens.
 */
public class HookWebChromeClient extends BasicXWebChromeClient {

	public HookWebChromeClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}
}
