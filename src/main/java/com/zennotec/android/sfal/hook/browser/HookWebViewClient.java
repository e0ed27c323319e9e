/*
 * Web view client that replaces a failed page load with the bundled error page in ErrorActivity
 * and otherwise keeps the base class's URL handling.
 */
package com.zennotec.android.sfal.hook.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.webview.XWebViewClient;
import com.library.android.widget.utils.WidgetGenerated_ClassUtils;
import com.zennotec.android.widget.error.ErrorActivity;

public class HookWebViewClient extends XWebViewClient {

	public HookWebViewClient(XWebViewActivity activity) {
		super(activity);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// 加载错误页面
		activity.setFailingUrl(failingUrl);
		Intent intent = new Intent();
		intent.setClass(activity, WidgetGenerated_ClassUtils.get(ErrorActivity.class));
		intent.putExtra("url", "file:///android_asset/webapps/views/error/error.html");
		// The failing URL is stored on the activity before ErrorActivity starts, and the result
		// comes back to that activity under ERROR_ACTIVITY_REQUSET_CODE.
		activity.startActivityForResult(intent, XWebViewActivity.ERROR_ACTIVITY_REQUSET_CODE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

}
