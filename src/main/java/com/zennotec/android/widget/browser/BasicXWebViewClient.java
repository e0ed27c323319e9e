/*
 * WebView client that sends failed loads and identified link taps to ErrorActivity with the
 * bundled error.html. A failed load records its URL on the activity first. A navigation with an
 * identifiable hit type never loads in place. Navigations with no hit result or UNKNOWN_TYPE keep
 * the parent's handling.
 */
package com.zennotec.android.widget.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.webview.XWebViewClient;
import com.library.android.widget.utils.WidgetGenerated_ClassUtils;
import com.zennotec.android.widget.error.ErrorActivity;

import org.apache.commons.lang.StringUtils;

/**
 * Basic XWeb View Client
 * 
 */
public class BasicXWebViewClient extends XWebViewClient {

	public BasicXWebViewClient(XWebViewActivity xWebViewActivity) {
		super(xWebViewActivity);
	}

	/**
	 * Remembers the failed URL so refreshFailingUrl can retry it, then opens the error page with
	 * request code ERROR_ACTIVITY_REQUSET_CODE.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.setFailingUrl(failingUrl);
		Intent intent = new Intent();
		intent.setClass(activity, WidgetGenerated_ClassUtils.get(ErrorActivity.class));
		intent.putExtra("url", "file:///android_asset/webapps/views/error/error.html");
		activity.startActivityForResult(intent, XWebViewActivity.ERROR_ACTIVITY_REQUSET_CODE);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The hit test result describes the element last touched. It is UNKNOWN_TYPE when nothing
		// identifiable was hit.
		WebView.HitTestResult hit = view.getHitTestResult();
		if (hit != null) {
			int hitType = hit.getType();
			if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity,
						WidgetGenerated_ClassUtils.get(ErrorActivity.class));
				// Any URL other than error.html is replaced, so a tapped link to any page opens
				// error.html. Only error.html itself, compared ignoring case, passes through
				// unchanged.
				if (!StringUtils.equalsIgnoreCase(url,
						"file:///android_asset/webapps/views/error/error.html")) {
					url = "file:///android_asset/webapps/views/error/error.html";
				}
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, XWebViewActivity.ERROR_ACTIVITY_REQUSET_CODE);
				// Returning true stops the WebView from loading the URL itself.
				return true;
			}
		} else {
			// With no hit result, the parent decides.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
