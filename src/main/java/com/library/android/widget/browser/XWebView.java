/*
 * A WebView that holds a horizontal ProgressBar as a child view pinned to its top edge; callers
 * reach the bar through getProgressBar to show loading.
 */
package com.library.android.widget.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView：进度条在页面顶部
 */
@SuppressWarnings("deprecation")
public class XWebView extends WebView {

	private ProgressBar progressBar;

	public XWebView(Context context) {
		this(context, null);
	}

	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 density-independent pixels tall, so on a screen of density 2.0 that is 6
		// pixels, cast down to an int.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// The AbsoluteLayout params place the bar at x 0, y 0 across the full width.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressBar);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
