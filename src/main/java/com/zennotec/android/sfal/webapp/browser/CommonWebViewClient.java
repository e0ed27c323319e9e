/*
 * Installed by WebappCommonActivity as its web view client; adds nothing beyond
 * BasicXWebViewClient.
 */
package com.zennotec.android.sfal.webapp.browser;

import com.library.android.widget.browser.XWebViewActivity;
import com.zennotec.android.widget.browser.BasicXWebViewClient;

public class CommonWebViewClient extends BasicXWebViewClient{

	public CommonWebViewClient(XWebViewActivity xwbActivity) {
		super(xwbActivity);
	}

}
