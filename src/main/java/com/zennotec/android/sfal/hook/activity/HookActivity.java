/*
 * Web view screen that loads the page named in the "url" intent extra inside the common web-app
 * layout, using hook clients for page events and a hook JavaScript bridge. The clients are set
 * before the base onCreate, and the views are shown after it. afterViews then wires the bridge
 * before the page loads.
 */
package com.zennotec.android.sfal.hook.activity;

import android.os.Bundle;
import android.view.View;

import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.zennotec.android.sfal.R;
import com.zennotec.android.sfal.hook.browser.HookWebChromeClient;
import com.zennotec.android.sfal.hook.browser.HookWebJsBridge;
import com.zennotec.android.sfal.hook.browser.HookWebViewClient;
import com.zennotec.android.widget.browser.BasicXWebViewActivity;

public class HookActivity extends BasicXWebViewActivity {

	protected XWebView containervXWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already holds both clients when its
		// onCreate runs.
		super.xWebViewClient = new HookWebViewClient(this);
		super.xWebChromeClient = new HookWebChromeClient(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webapp_common);
		// The layout's web view is the launcher's; this screen shows it at once, with no splash.
		findViewById(R.id.start_container).setVisibility(View.GONE);
		findViewById(R.id.webapp_container).setVisibility(View.VISIBLE);
		containervXWebView = (XWebView) findViewById(R.id.webapp_webview);
		containervXWebView.setVisibility(View.VISIBLE);
		initNavigationBar();
		afterViews();
	}

	protected void afterViews() {
		super.mWebView = containervXWebView;
		// Registered before loadUrl, since WebView exposes an added interface to pages from the
		// next load on. The JavaScript name comes from the JSCallJava property.
		mWebView.addJavascriptInterface(new HookWebJsBridge(this),
				XWebPropertiesUtils.getProperty("JSCallJava"));
		super.onCreate(true);
		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
	}

	@Override
	public void customBackClick() {
		// True only when at least two history steps lie behind, e.g. pages A, B, C while on C;
		// then the close button is shown before the base back handling runs.
		if (mWebView.canGoBackOrForward(-2)) {
			getWidgetActionBarView().setCustomCloseDisplay(View.VISIBLE);
		}
		super.customBackClick();
	}

}
