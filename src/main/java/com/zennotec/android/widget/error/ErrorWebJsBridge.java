/*
 * JavaScript bridge for the error page that forwards refreshFailingUrl to ErrorActivity, which
 * then returns RESULT_OK to its caller.
 */
package com.zennotec.android.widget.error;

import android.webkit.JavascriptInterface;

import com.library.android.widget.browser.XWebJsBridge;

public class ErrorWebJsBridge extends XWebJsBridge {

    protected ErrorActivity errorActivity;

    public ErrorWebJsBridge(ErrorActivity errorActivity) {
        super(errorActivity);
        this.errorActivity = errorActivity;

    }

    /**
     * Called from the bridge thread, and ErrorActivity moves the work onto the UI thread.
     */
    @JavascriptInterface
    public void refreshFailingUrl() {
        errorActivity.refreshFailingUrl();
    }
}
