/*
 * Sends an HTTP POST from a new thread. The URL's {placeholders} are first filled in by UrlParser,
 * then the request goes to HttpUtils.post with the given handler. The shorter overloads pass a
 * null context and, in the two-argument form, null params.
 */
package com.zennotec.android.platform.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.android.commons.http.HttpUtils;
import com.zennotec.android.commons.log.LogUtils;

/**
 * 功能描述：执行HTTP请求.<br>
 */
public abstract class HttpRunner {

	/**
	 * 新建线程执行HTTP请求,与后台交互
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public static void run(final Context context, final String url,
			final RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		new Thread() {
			@Override
			public void run() {
				String newUrl ;
				try {
					// Parsing reads preferences and may request remote settings, so it runs on the
					// new thread rather than the caller's.
					newUrl = UrlParser.parse(url);
				} catch (Exception e) {
					LogUtils.e(HttpRunner.class, "参数获取出错【URL】:"+url, e);
					// A parse failure is reported to the handler as status 404 with no headers or
					// body, and no request is sent.
					responseHandler.onFailure(404, null, null, e);
					return ;
				}
				HttpUtils.post(context, newUrl, params, responseHandler);
			}
		}.start();

	}

	/**
	 * 新建线程执行HTTP请求,与后台交互
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public static void run( final String url,
			final RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		run(null, url, params, responseHandler);
	}

	/**
	 * 新建线程执行HTTP请求,与后台交互
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public static void run(final String url,
			final AsyncHttpResponseHandler responseHandler) {
		run(null, url, null, responseHandler);
	}

}
