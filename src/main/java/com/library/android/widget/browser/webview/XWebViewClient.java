/*
 * Loads pages in the browser activity's WebView with a load timeout, an error page and local asset
 * substitution. Each page start posts a delayed TimeoutThread task and each page finish removes
 * it. If the task runs first, it reports a failure through the older onReceivedError, which hides
 * the WebView and opens ErrorActivity. Both shouldInterceptRequest overloads use the string form,
 * which serves assets named in XWebPropertiesUtils when the URL contains a property key.
 */
package com.library.android.widget.browser.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.error.activity.ErrorActivity;
import com.library.android.widget.upgrade.log.WidgetLoger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class XWebViewClient extends WebViewClient {

	/**
	 * Supplies the WebView, the asset manager and the failing-URL store, and receives the
	 * error-page result.
	 */
	protected XWebViewActivity activity;
	// 加载超时最大时间
	private int coreTimeoutLimit = 15000;
	// 可选的消息Handler，为空时使用当前线程的Handler
	private Handler uiHandler = null;
	// 超时间计时器
	private TimeoutThread timeoutThread = null;
	
	/**
	 * The timeout task is built here, so its Handler binds to the Looper of the thread that
	 * constructs the client; without a Looper that construction throws.
	 */
	public XWebViewClient(XWebViewActivity activity) {
		this.activity = activity;
		timeoutThread = new TimeoutThread();
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}
	
	// 每次开始加载页面时启动超时计数
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Posting the same Runnable again before a finish queues another copy; one stop removes
		// every queued copy.
		timeoutThread.startTimeoutThread();
		super.onPageStarted(view, url, favicon);
	}

	// 在onPageFinished方法中设置stopTimeOutThread()方法，用来**关闭超时计数器**
	@Override
	public void onPageFinished(WebView view, String url) {
		// Removing the task here means a page that finishes within coreTimeoutLimit (15000 ms)
		// never reaches the timeout error path.
		timeoutThread.stopTimeoutThread();
		super.onPageFinished(view, url);
	}

	// 页面销毁时关闭超时计数器，未加载完的页面不再按超时处理
	public void stopTimeoutThread() {
		timeoutThread.stopTimeoutThread();
	}
	
	
    /**
     * Also the target of the timeout task, which calls it with code -6 and the WebView's current
     * URL.
     */
    @Override
	@SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	/*
    	 * ERROR_AUTHENTICATION: 用户认证失败
    	 * ERROR_BAD_URL: 网页地址格式有问题
    	 * ERROR_CONNECT: 连接服务器失败
    	 * ERROR_FAILED_SSL_HANDSHAKE: SSL证书有问题
    	 * ERROR_FILE: 文件加载错误
    	 * ERROR_FILE_NOT_FOUND: 文件没找到
    	 * ERROR_HOST_LOOKUP: 服务器无法使用
    	 * ERROR_REDIRECT_LOOP: 服务器重定向次数过多
    	 * ERROR_TIMEOUT: 连接超时
    	 * ERROR_UNKNOWN： 原因不明
    	 * ERROR_UNSUPPORTED_AUTH_SCHEME: 不支持的验证方案
    	 * ERROR_UNSUPPORTED_SCHEME: URI不受支持的种类」
    	*/
        // 这个方法在较低版本中处理错误逻辑，所以要处理网络上连接不上HOST，而导致的错误
    	activity.getmXWebView().setVisibility(View.INVISIBLE);
		// The activity keeps the failing URL so it can act on it once ErrorActivity returns with
		// ERROR_ACTIVITY_REQUSET_CODE.
		activity.setFailingUrl(failingUrl);
		// 在这里显示自定义错误页
		Intent intent = new Intent();
		intent.setClass(activity, ErrorActivity.class);
		intent.putExtra("url", "file:///android_asset/webapps/views/error/error.html");
		activity.startActivityForResult(intent, XWebViewActivity.ERROR_ACTIVITY_REQUSET_CODE);
    }
    
    /**
     * Hands the request-based error form to the superclass without hiding the view or opening the
     * error page.
     */
    @SuppressLint("NewApi")
	@Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    	super.onReceivedError(view, request, error);
    }
    
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    	super.onReceivedHttpError(view, request, errorResponse);
    }
    
    
    
    /***************替换本地JS或固定页面加载*******************/
    
    @SuppressWarnings("deprecation")
	@Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    	// Stays null if the properties have no keys, and null lets the WebView load the URL
    	// itself.
    	WebResourceResponse response = null;
    	
    	Uri uri = Uri.parse(url);
    	String scheme = uri.getScheme();
    	// A URL that parses without a scheme is never matched against the properties.
    	if(StringUtils.isBlank(scheme)) {
    		WidgetLoger.w("XWebViewClient", "WebResourceResponse的路径非法，所以设置WebResourceResponse预加载不成功");
        	response = super.shouldInterceptRequest(view, url);
    		return response;
    	}
    	
    	// Below API 19, every request goes to the superclass with no substitution.
    	if(Build.VERSION.SDK_INT >= 19) {
        	Properties properties = XWebPropertiesUtils.getProperties();
        	Set<Object> keys = properties.keySet();
        	Iterator<Object> iterator = keys.iterator();
        	while(iterator.hasNext()) {
        		String keyStr = iterator.next().toString();
        		// A case-insensitive substring match, so a key "app.js" catches
        		// "/static/APP.JS?v=2". Properties keys come in hash order, so when two keys
        		// match, which one wins is not fixed.
        		if(StringUtils.containsIgnoreCase(url, keyStr)) {
	        		try {
	        			String value = XWebPropertiesUtils.getProperty(keyStr);
						// The property value is an asset path; a missing asset throws IOException
						// and falls back to normal loading.
						InputStream is = this.activity.getAssets().open(value);
						// The MIME type comes from the URL, not from the asset path.
						String mimeType = XWebUtils.getMimeType(url);
						response = new WebResourceResponse(mimeType, "UTF-8", is);
					} catch (IOException e) {
						response = super.shouldInterceptRequest(view, url);
						WidgetLoger.e("替换本地资源加载", e);
					}
	        		// Stops at the first match so the next loop pass cannot overwrite the
	        		// substituted response.
	        		break;
        		}
        		// Runs for each key that does not match, so with no match the result is the
        		// superclass's response.
        		response = super.shouldInterceptRequest(view, url);
        	}
    	} else {
    		response = super.shouldInterceptRequest(view, url);
    	}
    	return response;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Both entry points share one substitution path, keyed only on the URL text.
        return this.shouldInterceptRequest(view, url);
    }

	private WebResourceResponse getCssWebResourceResponseFromString() {
        // Serves a fixed in-memory stylesheet, encoded as UTF-8 CSS by the helper.
        return getUtf8EncodedCssWebResourceResponse(new StringBufferInputStream("body { background-color: #F781F3; }") );
    }

    private WebResourceResponse getCssWebResourceResponseFromAsset() {
        try {
            // Returns null when the asset "style.css" cannot be opened, so the WebView loads the
            // resource normally.
            return getUtf8EncodedCssWebResourceResponse(this.activity.getAssets().open("style.css") );
        } catch (IOException e) {
            return null;
        }
    }

    private WebResourceResponse getUtf8EncodedCssWebResourceResponse(InputStream data) {
        // The MIME type and charset are fixed here, whatever the stream holds.
        return new WebResourceResponse("text/css", "UTF-8", data);
    }
	
	
	/**
	 * Description:超时计时任务
	 * </br>when:在每次开始加载页面时调用startTimeoutThread()方法，**开启超时计数器**
	 * </br>when:发现页面加载完成后就调用stopTimeoutThread()方法，**关闭超时计数器**
	 * </br>when:如果超时计数器执行了，就按加载错误处理！
	 */
	private class TimeoutThread implements Runnable {
		
		/**
		 * uiHandler is private and set only to null in its initializer, so this is always a new
		 * Handler on the constructing thread.
		 */
		private Handler handler = null;
		
		public TimeoutThread() {
			this.handler = uiHandler == null? new Handler() : uiHandler;
		}

		@Override
		public void run() {
			try {
				// On a thread that already has a Looper, such as the Handler's own thread, no new
				// Looper is prepared.
				if(Looper.myLooper() == null) {
					Looper.prepare();
				}
				// 超时按-6错误码上报
				onReceivedError(activity.getmXWebView(), -6, "超时", activity.getmXWebView().getUrl());
				// Clears any queued copies so one timeout does not open the error page twice.
				stopTimeoutThread();
			} catch (Exception e) {
				// Failures are logged and not rethrown, so the Handler's thread keeps running.
				WidgetLoger.e("XWebViewClient", e);
			}
		}
		
		/**
		 * Description:延时投递超时任务
		 */
		public void startTimeoutThread() {
			WidgetLoger.i("startTOT", "最大超时时间是：" + coreTimeoutLimit);
			// Runs run() after coreTimeoutLimit ms, 15000 by default.
			handler.postDelayed(this, coreTimeoutLimit);
		}

		/**
		 * Description:移除超时任务
		 */
		public void stopTimeoutThread() {
			WidgetLoger.i("stopTOT", "stopTimeoutThread，停止");
			// Removes every pending post of this same Runnable instance.
			handler.removeCallbacks(this);
		}
	}
	
}
