/*
 * Deprecated task that moves a given XWebViewActivity's WebView back one page, then restores that
 * page's title and resume hook. The background step only posts goBack to the UI thread.
 * onPostExecute then reads the current URL, applies any title stored for it in titleMap, and loads
 * the resume JavaScript if htmlResumeMap contains the URL.
 */
package com.library.android.widget.browser;

import android.os.AsyncTask;

import com.library.android.widget.browser.model.WebText;

@Deprecated
public class TestAsyncTask extends AsyncTask<XWebViewActivity, Void, Void> {

	private XWebViewActivity xWebViewActivity;

	@Override
	protected Void doInBackground(XWebViewActivity... params) {
		// Only the first argument is used, so execute must be given at least one activity, or this
		// throws.
		xWebViewActivity = params[0];

		// WebView只能在UI线程调用，排在onPostExecute之前执行
		xWebViewActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				xWebViewActivity.mWebView.goBack();
			}
		});
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		String url = xWebViewActivity.mWebView.getUrl();
		WebText titlewWebText = xWebViewActivity.titleMap.get(url);
		if (titlewWebText != null) {
			xWebViewActivity.titleSetText(titlewWebText.getText(),
					titlewWebText.getTextColor(), titlewWebText.getTextSize());
		}

		// The resume script is loaded as a URL, so it runs in the page the WebView now shows.
		if (xWebViewActivity.htmlResumeMap.containsKey(url)) {
			xWebViewActivity.mWebView.loadUrl(xWebViewActivity.jsCallBack
					.getJsCallbackHtmlOnResume());
		}
	}

}
