package com.library.android.widget.forward.http.asynchttp;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

/**
 * The steps of a request as the widget's handlers hand them on.
 */
public interface AsyncHttpResponseTextInterface {

	void onAsyncStart();

	void onAsyncProgress(int bytesWritten, int totalSize);

	void onAsyncSuccess(int statusCode, Header[] headers, JSONObject response);

	void onAsyncFailure(int statusCode, Header[] headers, JSONObject response, Throwable throwable);

	void onAsyncCancel();

	void onAsyncFinish();
}
