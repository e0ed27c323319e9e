/*
 * Shows an error page in an XWebView and reports back to its caller. The page's refreshFailingUrl
 * call returns RESULT_OK and the custom back button returns RESULT_CANCELED. It uses the
 * error-specific client, chrome client and JS bridge, and loads the intent's url extra or, when
 * that is blank, the bundled error.html.
 */
package com.zennotec.android.widget.error;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.zennotec.android.sfal.R;
import com.zennotec.android.widget.browser.BasicXWebViewActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.activity_error)
public class ErrorActivity extends BasicXWebViewActivity {

	@ViewById(R.id.webview)
	protected XWebView containervXWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		xWebViewClient = new ErrorWebViewClient(this);
		xWebChromeClient = new ErrorWebChromeClient(this);
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	protected void afterViews() {
		// AndroidAnnotations injects containervXWebView before @AfterViews methods run, so it is
		// set here.
		mWebView = containervXWebView;
		// The bridge is registered under the name read from the JSCallJava property, and the page
		// calls refreshFailingUrl through that name.
		mWebView.addJavascriptInterface(new ErrorWebJsBridge(this), XWebPropertiesUtils.getProperty("JSCallJava"));
		super.onCreate(true);

		customTitleBar();

		String url = getIntent().getStringExtra("url");
		if (StringUtils.isBlank(url)) {
			url = "file:///android_asset/webapps/views/error/error.html";
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void customBackClick() {
		Intent data = new Intent();
		setResult(RESULT_CANCELED, data);
		super.customBackClick();
	}

	@Override
	public void refreshFailingUrl() {
		// Bridge calls arrive off the UI thread, so setting the result and going back are posted
		// to the UI thread.
		ErrorActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				superOnBackPressed();
			}
		});
	}

	private void customTitleBar() {
		super.initNavigationBar();
		setWidgetActionBar(View.GONE, "提示");
	}
}
