/*
 * Shows an error page in a web view whose script can close the activity. onCreate sets the view
 * and chrome clients before the base setup, then afterViews binds the web view, registers the
 * error bridge and loads a page. A script call to refreshFailingUrl runs the back action, which
 * also sets an OK result.
 */
package com.library.android.widget.error.activity;

import android.content.Intent;
import android.os.Bundle;

import com.library.android.widget.R;
import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.chrome.XWebChromeClient;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.browser.webview.XWebViewClient;
import com.library.android.widget.error.ErrorWebJsBridge;

import org.apache.commons.lang.StringUtils;

/**
 * 公共-网络错误页面
 */
public class ErrorActivity extends XWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		xWebViewClient = new XWebViewClient(this);
		xWebChromeClient = new XWebChromeClient(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		this.afterViews();
	}
	
	protected void afterViews(){
		mWebView = (XWebView)this.findViewById(R.id.webview);
		// Registered before loadUrl so the loaded page's script can reach the bridge.
		mWebView.addJavascriptInterface(new ErrorWebJsBridge(this), XWebPropertiesUtils.getProperty("JSCallJava"));
		super.onCreate(true);
		super.initNavigationBar();
		
		String loadUrl = this.getIntent().getStringExtra("url");
		// A null, empty or whitespace-only url falls back to the bundled error page.
		if(StringUtils.isBlank(loadUrl))
			loadUrl = "file:///android_asset/webapps/views/error/error.html";
		mWebView.loadUrl(loadUrl);
	}
	
	@Override
	public void customBackClick() {
		super.customBackClick();
		Intent data = new Intent();
		this.setResult(RESULT_OK, data);
	}

	@Override
	public void refreshFailingUrl() {
		// Script bridge calls arrive off the UI thread, so the back action is posted to it.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				customBackClick();
			}
		});
	}

	@Override
	public void forceUpdate(String callback) {

	}
	
	@Override
	public void viewDidAppear() {
		super.viewDidAppear();
	}
}
