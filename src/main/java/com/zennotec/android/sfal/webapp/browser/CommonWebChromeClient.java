/*
 * Reveals the web app once a page finishes loading. Every progress report of 100 or more schedules
 * its own call to WebappCommonActivity.showWebappContent after a 3000 ms delay, so a page can
 * trigger it more than once.
 */
package com.zennotec.android.sfal.webapp.browser;

import android.os.Handler;
import android.webkit.WebView;

import com.zennotec.android.sfal.webapp.activity.WebappCommonActivity;
import com.zennotec.android.widget.browser.BasicXWebChromeClient;

public class CommonWebChromeClient extends BasicXWebChromeClient{

	private WebappCommonActivity activity;

	public CommonWebChromeClient(WebappCommonActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Delay in milliseconds between full progress and revealing the web app content.
	 */
	private static final int delayedLoadTimes = 3000;
	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress >= 100) {
			//loadUrl如果是主页一般为特殊页面，如果没有展示，展示
			Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	        		activity.showWebappContent();
	            }
	        }, delayedLoadTimes);
		}
	}
}
