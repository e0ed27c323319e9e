/*
 * Exposes one script-callable method that passes a page's retry request to the owning error
 * activity, which is also handed to the base bridge.
 */
package com.library.android.widget.error;

import android.webkit.JavascriptInterface;

import com.library.android.widget.browser.XWebJsBridge;
import com.library.android.widget.error.activity.ErrorActivity;

/**
 * 网页错误事件
 */
public class ErrorWebJsBridge extends XWebJsBridge {
	
	protected ErrorActivity errorActivity;
	
	public ErrorWebJsBridge(ErrorActivity errorActivity){
		super(errorActivity);
		this.errorActivity = errorActivity;
	}
	
	@JavascriptInterface
	public void refreshFailingUrl() {
		this.errorActivity.refreshFailingUrl();
	}

}
