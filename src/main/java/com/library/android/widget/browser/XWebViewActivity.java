/*
 * Hosts an XWebView and gives page JavaScript native actions: title bar changes, disk and memory
 * caches, downloads, screenshots, camera, QR scanning and file choosing. Per-URL maps record which
 * pages registered backPress, htmlResume or htmlStop listeners, and the lifecycle callbacks and
 * back navigation check them to inject JavaScript callbacks built by jsCallBack. Results go back
 * to the page in one of two ways: execJs/execFailJs build a "javascript:" URL and load it on the
 * UI thread, or onActivityResult dispatches by request code. Subclasses must assign mWebView,
 * xWebViewClient and xWebChromeClient before calling onCreate(boolean), which applies settings and
 * attaches both clients.
 */
package com.library.android.widget.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.cache.WidgetSharedPreferences;
import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.basic.model.TransferBasicDataModel;
import com.library.android.widget.browser.chrome.XWebChromeAboveAndroid5;
import com.library.android.widget.browser.chrome.XWebChromeBelowAndroid5;
import com.library.android.widget.browser.chrome.XWebChromeClient;
import com.library.android.widget.browser.model.Memcache;
import com.library.android.widget.browser.model.WebDown;
import com.library.android.widget.browser.model.WebHtml;
import com.library.android.widget.browser.model.WebText;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.browser.webview.XWebViewClient;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.download.model.DownloadSubscriber;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.photo.slider.activity.PhotoSliderActivity;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.zxing.portrait.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Lint suppression is needed because onCreate(boolean) always turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class XWebViewActivity extends BasicActivity {

	public static final String WV_STRING_EXTRA_KEY_URL = "url";
	/**
	 * onActivityResult handles this code before anything else: RESULT_OK reloads through
	 * refreshFailingUrl, and any other result finishes the activity.
	 */
	public static final int ERROR_ACTIVITY_REQUSET_CODE = 100;
	/**
	 * Codes 101 to 103 have their own branches in onActivityResult; any other code with RESULT_OK
	 * goes to the file chooser handlers.
	 */
	public static final int REQ_TAKE_PHOTO = 101;
	public static final int REQ_QR_CODE = 102;
	public static final int REQ_CROP = 103;
	
	protected XWebView mWebView;
	/**
	 * Set by shootPicture, cameraPicture and cropImage(Intent); shootPictureCallBack and
	 * cropImage(Intent) read it, so a capture must start before its callback runs.
	 */
	protected String tokenPicPath;// 真正的拍照图片路径
	/** 父类构建后，子类要修改这个实例，加上所有需要的对html事件监听及其他回调 */
	protected XWebChromeClient xWebChromeClient;
	protected XWebViewClient xWebViewClient;
	/**
	 * Shared holder of the JavaScript snippets for back, setting, resume, stop and QR callbacks
	 * that this class loads into the page.
	 */
	protected XWebJsBridge.JsCallBack jsCallBack = new XWebJsBridge.JsCallBack();

	/**
	 * Keyed by the page URL from mWebView.getUrl() at registration time, so a listener applies
	 * only while that exact URL is current; values are the JSON objects passed to
	 * registNativeDoEventReceiver.
	 */
	protected Map<String, Object> backPressMap = new HashMap<String, Object>();
	protected Map<String, Object> htmlResumeMap = new HashMap<String, Object>();
	protected Map<String, Object> htmlStopMap = new HashMap<String, Object>();
	/**
	 * Last title set for each URL, read by historyBack to restore the action bar title when
	 * returning to that page.
	 */
	protected Map<String, WebText> titleMap = new HashMap<String, WebText>();
	@Deprecated
	protected Map<String, WebHtml> webHtmlMap = new HashMap<String, WebHtml>();

	/**
	 * 需要刷新的错误URL，重新构建后加载
	 */
	protected String failingUrl = "";

	/**
	 * Maps lower-case names to drawable resource ids for settingSetBG; it starts empty, so
	 * unmatched names are treated as image paths or links.
	 */
	protected Map<String,Object> residMap = new HashMap<String, Object>();
	
	/**
	 * Precondition: mWebView, xWebViewClient and xWebChromeClient are already assigned, or the
	 * first getSettings call throws a NullPointerException.
	 */
	protected void onCreate(boolean localStorage) {
		if (localStorage) {
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setAppCacheEnabled(true);
			// 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB app cache limit.
			mWebView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
			mWebView.getSettings().setAllowFileAccess(true);
			String appCachePath = getApplicationContext().getCacheDir()
					.getAbsolutePath();
			mWebView.getSettings().setAppCachePath(appCachePath);
		}
		// JavaScript is enabled whether or not localStorage is requested.
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Clients are attached after all settings are applied.
		mWebView.setWebViewClient(xWebViewClient);
		mWebView.setWebChromeClient(xWebChromeClient);
	};

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remote debugging of web contents follows ConfigProperties.DEBUG_OPENED; the KitKat
		// target matches the API level of this WebView call.
		XWebView.setWebContentsDebuggingEnabled(ConfigProperties.DEBUG_OPENED);
	}

	@Override
	protected void onResume() {
		// The page gets its resume callback only if it registered htmlResume under its current
		// URL; it is injected before super.onResume.
		String url = mWebView.getUrl();
		if (htmlResumeMap.containsKey(url)) {
			mWebView.loadUrl(jsCallBack.getJsCallbackHtmlOnResume());
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		String url = mWebView.getUrl();
		if (htmlStopMap.containsKey(url)) {
			mWebView.loadUrl(jsCallBack.getJsCallbackHtmlOnStop());
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The client's timeout thread is stopped first so it cannot act on the view while the
		// cache, history and child views are cleared.
		xWebViewClient.stopTimeoutThread();
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.removeAllViews();
		super.onDestroy();
	}

	public abstract void forceUpdate(String versionJsonStr);

	/**
	 * Returning true consumes the back key, so the default finish never runs here; customBackClick
	 * decides between a dialog, history navigation and finishing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			customBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Reaches the parent's key handling, bypassing the back-key override above.
	 */
	public boolean superOnKeyDown(int keyCode, KeyEvent keyEvent) {
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Bypasses customBackClick; historyBack calls this when there is no web history left.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}

	public void onBackPressed() {
		customBackClick();
	}

	private void customOnBackPress() {
		// Skips navigation once the activity is finishing, for example when the delayed call from
		// positiveCallbackClick arrives after finish.
		if (this.isFinishing()) {
			return;
		}
		historyBack(-1);
	}

	/**
	 * A page that registered backPress supplies title, message and optional
	 * positiveButton/negativeButton objects. Without positiveButton the JS callback runs and the
	 * back step follows directly; with it, a dialog asks first. Both button objects must then be
	 * present, because negativeButton's text is read unconditionally.
	 */
	@SuppressLint("NewApi")
	public void customBackClick() {
		String url = mWebView.getUrl();
		if (backPressMap.containsKey(url)) {
			final JSONObject json = (JSONObject) backPressMap.get(url);
			String title = json.getString("title");
			String message = json.getString("message");

			if (json.getJSONObject("positiveButton") == null) {
				positiveCallbackClick();
			} else {
				String positiveButtonText = json.getJSONObject("positiveButton")
						.getString("text");
				String negativeButtonText = json.getJSONObject("negativeButton")
						.getString("text");

				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);

				// Not cancelable, so the user must choose one of the two buttons to close the
				// dialog.
				builder
						.setCancelable(false)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										positiveCallbackClick();
										dialog.cancel();
									}
								})
						.setNegativeButton(negativeButtonText,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										negativeClick();
										dialog.cancel();
									}
								});
				builder.create().show();
			}
		} else {
			customOnBackPress();
		}
	}

	/**
	 * 自定义对话框的确定事件
	 */
	@SuppressLint("NewApi")
	private void positiveCallbackClick() {
		// The page's back callback is injected first; the history step follows 500 ms later on the
		// main looper so the script is started before the page changes.
		mWebView.loadUrl(jsCallBack.getJsCallbackBackClick());
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				customOnBackPress();
			}
		}, 500);

	}

	/**
	 * 自定义对话框的取消事件
	 */
	private void negativeClick() {

	}

	/**
	 * 自定义设置按钮被点击
	 */
	public void customSettingsClick() {
		// The settings button only notifies the page; no native action follows.
		mWebView.loadUrl(jsCallBack.getJsCallbackSettingClick());
	}

	@SuppressLint("InflateParams")
	protected void initDialogView() {
		// If the current layout has no dialogViewFL, dialogView keeps a null view and its text
		// setters would fail.
		final FrameLayout ll = (FrameLayout) findViewById(R.id.dialogViewFL);
		if (ll != null) {
			dialogView.setView(ll);
		}
	}

	private DialogView dialogView = new DialogView();

	/**
	 * Holds a dialog layout; each setter looks up its TextView by id on every call, so setView
	 * must come first.
	 */
	protected class DialogView {
		private View view;
		private TextView messageTV;
		private TextView positiveTV;
		private TextView negativeTV;
		private TextView titleTV;

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public void setTitleTVText(String text) {
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setText(text);
		}

		public void setMessageTVText(String text) {
			messageTV = (TextView) view.findViewById(R.id.messageTV);
			messageTV.setText(text);
		}

		public void setPositiveTVText(String text) {
			positiveTV = (TextView) view.findViewById(R.id.positiveTV);
			positiveTV.setText(text);
		}

		public void setNegativeTVText(String text) {
			negativeTV = (TextView) view.findViewById(R.id.negativeTV);
			negativeTV.setText(text);
		}

	}

	/** 供JavaScript调用时使用WebView加载页面的方法 */
	protected void loadUrl(final String url) {
		// Routed through runOnUiThread because the WebView may only be touched on the UI thread,
		// and JavaScript bridge calls can come from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}

	public void refreshFailingUrl() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.clearHistory();
				mWebView.removeAllViews();
				Uri uri = Uri.parse(mWebView.getUrl());
				if (StringUtils.startsWith(uri.getScheme(), "file")) {
					XWebViewActivity.this.loadUrl(failingUrl);
				} else {
					mWebView.reload();
				}
			}
		});
	}

	/**
	 * 磁盘持久化缓存
	 */
	public void diskcachePut(String key, String value) {
		WidgetSharedPreferences sp = WidgetSharedPreferences
				.getOtherInstance();
		sp.setString(key, value);
	}

	/**
	 * 磁盘持久化缓存读取，不存在时回调"{}"
	 */
	public void diskcacheGet(String key, String jsCallback) {
		WidgetSharedPreferences sp = WidgetSharedPreferences
				.getOtherInstance();
		// A missing key yields "{}", which execJs inserts unquoted because it parses as a JSON
		// object.
		String value = sp.getString(key, "{}");
		execJs(jsCallback, value);
	}
	
	/**
	 * stackMemcache 基于内存的，非级联小型的缓存变量，存放于当前 Application的Context中
	 */
	public void memcachePut(String key, String value) {
		// webActivityId and value are set right away, but the URL is set only when the posted
		// runnable runs on the UI thread, which can be after the entry is already in the map.
		Memcache memcache = new Memcache();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String url = mWebView.getUrl();
				memcache.setUrl(url);
			}
		});
		memcache.setWebActivityId(this.toString());
		memcache.setValue(value);
		WidgetApplication widgetApplication = (WidgetApplication) getApplication();
		// The map lives in the Application, so entries outlive this activity and a later put with
		// the same key replaces the earlier one.
		widgetApplication.getMemcacheMap().put(key, memcache);
	}
	
	/**
	 * stackMemcache，不存在时回调null
	 */
	public void memcacheGet(String key, String jsCallback) {
		WidgetApplication widgetApplication = (WidgetApplication) getApplication();
		Memcache memcache = widgetApplication.getMemcacheMap().get(key);
		String value = memcache == null ? null : memcache.getValue();
		execJs(jsCallback, value);
	}
	
	/**
	 * 拼接javascript 代码
	 * 如果jsCallback已经标识是javascript代码，那么后面的不必再加args参数
	 */
	public void execJs(String jsCallback, String... args) {
		// Builds jsCallback(arg1, ..., true), where the trailing true marks success. Each argument
		// that parses as a JSON object is inserted raw, and any other is single-quoted. Example:
		// execJs("cb", "{\"a\":1}", "it's") loads javascript:cb({"a":1},'it\'s',true). A
		// jsCallback already starting with "javascript:" is loaded as is and args are ignored.
		final StringBuffer evalJsSB = new StringBuffer("javascript:");
		if (!StringUtils.startsWith(jsCallback, "javascript:")) {
			evalJsSB.append(jsCallback).append("(");
			for(String arg : args) {
				try {
					JSONObject.parseObject(arg);
					evalJsSB.append(arg).append(",");
				} catch (Exception e) {
					// Backslashes are doubled before quotes are escaped, so the backslashes added
					// for quotes are not doubled again.
					String escapedArg = arg.replace("\\", "\\\\").replace("'", "\\'");
					evalJsSB.append("'").append(escapedArg).append("',");
				}
			}
			evalJsSB.append("true").append(")");
		} else {
			// The prefix is dropped because jsCallback already carries it.
			evalJsSB.setLength(0);
			evalJsSB.append(jsCallback);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(evalJsSB.toString());
			}
		});
	}
	/**
	 * Same layout as execJs, but it ends with false and inserts each argument raw, with no JSON
	 * check or quoting; callers pass ready literals, so execFailJs("cb", "''") loads
	 * javascript:cb('',false).
	 */
	public void execFailJs(String jsCallback, String... args) {
		final StringBuffer evalJsSB = new StringBuffer("javascript:");
		if (!StringUtils.startsWith(jsCallback, "javascript:")) {
			evalJsSB.append(jsCallback).append("(");
			for(String arg : args) {
				evalJsSB.append(arg).append(",");
			}
			evalJsSB.append("false").append(")");
		} else {
			evalJsSB.setLength(0);
			evalJsSB.append(jsCallback);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(evalJsSB.toString());
			}
		});
	}
	
	public void viewDidAppear() {

	}

	/**
	 * 看图片
	 */
	public void photoSliderShow(ArrayList<PhotoSliderModel> arrayList) {
		Intent i = new Intent();
		i.setClass(this, PhotoSliderActivity.class);
		// The list goes to the slider activity under the photo_slider_extra_key extra.
		i.putExtra("photo_slider_extra_key", arrayList);
		startActivity(i);
	}
	
	/**
	 * 扫描二维码
	 */
	public void qRCodeCapture(String jsCallback){
		// The callback name is stored before the scanner starts so qRCodeCaptureCallBack can use
		// it when the result arrives.
		jsCallBack.setJsCallbackQRCode(jsCallback);
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivityForResult(intent, REQ_QR_CODE);
	}
	
	protected void qRCodeCaptureCallBack(Intent data) {
		// Reached only with RESULT_OK, since onActivityResult returns earlier for other result
		// codes; the scanned text goes through toJsStringLiteral before being formatted into the
		// qRCodeCallBack template.
		String qRCode = data.getStringExtra("QRCodeResult");
		String jsStr = String.format(XWebPropertiesUtils.getProperty("qRCodeCallBack"), 
				jsCallBack.getJsCallbackQRCode(), XWebJsBridge.toJsStringLiteral(qRCode));
		mWebView.loadUrl(jsStr);
	}

	/**
	 * Finds the first history entry whose URL equals goUrl and turns its position into an offset
	 * from the current index. Example: size 4, current index 3, match at index 1 gives -2. No
	 * match keeps -1 (one step back), and a match ahead of the current entry gives a positive
	 * offset, which historyBack(int) ignores.
	 */
	public void historyBack(String goUrl) {
		final TransferBasicDataModel go = new TransferBasicDataModel();
		go.setIntType(-1);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebBackForwardList mWebBackForwardList = mWebView
						.copyBackForwardList();
				int length = mWebBackForwardList.getSize();
				int steps = -1;
				for (int i = 0; i < length; i++) {
					WebHistoryItem webHistoryItem = mWebBackForwardList
							.getItemAtIndex(i);
					if (StringUtils.equals(webHistoryItem.getUrl(), goUrl)) {
						steps = i - mWebBackForwardList.getCurrentIndex();
						break;
					}
				}
				go.setIntType(steps);
				XWebViewActivity.this.historyBack(go.getIntType());
			}
		});
	}

	/**
	 * Moves back only. A positive go is logged and ignored. With history available, it fires the
	 * current page's htmlStop callback, restores the target page's title, clears the leaving
	 * page's listeners, steps back, and fires the target's htmlResume callback 500 ms later. With
	 * no history, it falls through to the default back action.
	 */
	public void historyBack(int go) {
		if (go > 0) {
			WidgetLoger.w(TAG, "historyBack go为整数数据异常不处理");
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebView.canGoBack()) {
					String url = mWebView.getUrl();
					if (htmlStopMap.containsKey(url)) {
						mWebView.loadUrl(jsCallBack.getJsCallbackHtmlOnStop());
					}
					WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
					int currentIndex = mWebBackForwardList.getCurrentIndex();
					// Example: current index 2 and go -1 give index 1, whose URL is used for the
					// title and resume lookups; if the sum is negative, the current URL is used
					// instead.
					if (currentIndex + go >= 0) {
						currentIndex += go;
						WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(currentIndex);
						url = mWebHistoryItem.getUrl();
					}

					/** HTML title 事件监听 */
					WebText titlewWebText = titleMap.get(url);
					if (titlewWebText != null) {
						titleSetText(titlewWebText.getText(),
								titlewWebText.getTextColor(),
								titlewWebText.getTextSize());
					}
					/** 清除 html事件监听 */
					removeHtmlEventListener(mWebView.getUrl());
					/** 返回时执行web跳转 */
					mWebView.goBackOrForward(go);
					/** 返回后页面恢复 */
					if (htmlResumeMap.containsKey(url)) {
						// Handler() binds to the looper of the current thread, which is the UI
						// thread here because this runs inside runOnUiThread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mWebView.loadUrl(jsCallBack
										.getJsCallbackHtmlOnResume());
							}
						}, 500);

					}
				} else {
					superOnBackPressed();
				}
			}
		});
	}

	/** 执行对应的html动作，回调事件监听javascript */
	public void nativeDoEventListener(String type) {
		// Only backPress has a native action (one step back); settingPress and unknown types do
		// nothing.
		if (StringUtils.equals("backPress", type)) {
			historyBack(-1);
		} else if (StringUtils
				.equals("settingPress", type)) {
			// settingPress 无原生动作
		}
	}
	
	/** HTML事件监听注册 */
	public void registNativeDoEventReceiver(final JSONObject jsonParamsObject) {
		// Stores the whole params object under the URL current when the runnable runs; registering
		// the same type again for that URL replaces the earlier entry, and unknown types are
		// dropped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String eventType = jsonParamsObject.getString("type");
				if (StringUtils.equals("backPress",
						eventType)) {
					backPressMap.put(mWebView.getUrl(), jsonParamsObject);
				} else if (StringUtils.equals(
						"htmlResume", eventType)) {
					htmlResumeMap.put(mWebView.getUrl(), jsonParamsObject);
				} else if (StringUtils
						.equals("htmlStop", eventType)) {
					htmlStopMap.put(mWebView.getUrl(), jsonParamsObject);
				}
			}
		});
	}

	
	
	/** 以下主要是供JavaScript调用的方法,页面标题栏动作 */
	public void homeSetText(final String text, final String colorString,
			final int size) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The home title display flag is set to 0 before the text is applied.
				getWidgetActionBarView().setCustomHomeTitleDisplay(0);
				getWidgetActionBarView().setCustomHomeTitle(text);
			}
		});
	}

	/**
	 * These action bar setters pass their values unchanged to the widget action bar view on the UI
	 * thread.
	 */
	public void homeSetIcon(final int display) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWidgetActionBarView().setCustomHomeIconDisplay(display);
			}
		});
	}

	public void homeSetLogo(final int display) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWidgetActionBarView().setCustomHomeLogoDisplay(display);
			}
		});
	}

	public void setCustomSetting(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWidgetActionBarView().setCustomSetting(show);
			}
		});
	}

	public void settingSetText(final String text, final String colorString,
			final int size) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWidgetActionBarView().setCustomSettingText(text, colorString,
						size);
			}
		});
	}

	public void settingSetBG(final String bg) {
		// The lookup uses the lower-cased name, so "Menu" and "menu" match the same entry. A match
		// must parse as an int resource id; if it does not, only a warning is logged.
		final Object resid = residMap.get(StringUtils.lowerCase(bg));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (resid != null) {//直接读取drawable中的图片文件
					try {
						getWidgetActionBarView().setCustomSettingBG(
								Integer.parseInt(resid.toString()));
					} catch (Exception e) {
						WidgetLoger.w(TAG, "settingSetBG的Resources id 不存在，所以设置setting背景图片不成功");
					}
				} else {//当成远程图片连接或者本地绝对路径存在的图片来处理
					getWidgetActionBarView().setCustomSettingBG(
							bg);
				}
			}
		});
	}

	public void titleSetText(final String text, final String colorString,
			final int size) {
		// The title is remembered under the current URL so historyBack can show it again when the
		// user returns to this page.
		final WebText webText = new WebText(text, colorString, size);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleMap.put(mWebView.getUrl(), webText);
				getWidgetActionBarView().setCustomTitle(text);
			}
		});
	}
	
	/**
	 * 下载文件
	 */
	public void downloadFileOnly(final WebDown webDown){
		// Sends one download request as a broadcast, with the download URL also used as its
		// identity. The subscriber carries the task key, this activity's class and hashCode, and
		// the page callback with its params. Those params must be non-null because they are
		// serialized with toJSONString.
		String targetPath = XWebUtils.getDownloadToPath(this, webDown);
		String downloadURL = webDown.getDownUrl();
		ArrayList<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		DownloadModel downloadModel = new DownloadModel();
		downloadModel.setIdentity(downloadURL);
		downloadModel.setDescription("文件下载完成，立即查看吗？");
		downloadModel.setDownloadURL(downloadURL);
		downloadModel.setTargetPath(targetPath.toString());
		// "onlyDownload" is the only difference from downloadFileToBeOpened, which sends
		// "toBeOpen".
		downloadModel.setDownloadType("onlyDownload");
		
		DownloadSubscriber downloadSubscriber = new DownloadSubscriber();
		downloadSubscriber.setTaskId(webDown.getUniqueKey());
		downloadSubscriber.setActivityClass(this.getClass());
		downloadSubscriber.setAtyClsHashCode(this.hashCode());
		downloadSubscriber.setJsCallback(webDown.getJsCallback());
		downloadSubscriber.setJsParams(webDown.getCallbackParams().toJSONString());
		downloadModel.setDownloadSubscriber(downloadSubscriber);
		
		downloadModels.add(downloadModel);
		Intent intent = new Intent("com.zennotec.download.Receiver");
		intent.putExtra("debug_whoes_command", "DownlodFile");
		intent.putExtra("extra_info", downloadModels);
		sendBroadcast(intent);
	}
	
	/**
	 * 文件下载，而且下载完成后可以立即打开
	 */
	public void downloadFileToBeOpened(final WebDown webDown){
		String targetPath = XWebUtils.getDownloadToPath(this, webDown);
		String downloadURL = webDown.getDownUrl();
		ArrayList<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		DownloadModel downloadModel = new DownloadModel();
		downloadModel.setIdentity(downloadURL);
		downloadModel.setDescription("文件下载完成，立即查看吗？");
		downloadModel.setDownloadURL(downloadURL);
		downloadModel.setTargetPath(targetPath.toString());
		downloadModel.setDownloadType("toBeOpen");
		
		DownloadSubscriber downloadSubscriber = new DownloadSubscriber();
		downloadSubscriber.setTaskId(webDown.getUniqueKey());
		downloadSubscriber.setActivityClass(this.getClass());
		downloadSubscriber.setAtyClsHashCode(this.hashCode());
		downloadSubscriber.setJsCallback(webDown.getJsCallback());
		downloadSubscriber.setJsParams(webDown.getCallbackParams().toJSONString());
		downloadModel.setDownloadSubscriber(downloadSubscriber);
		
		downloadModels.add(downloadModel);
		Intent intent = new Intent("com.zennotec.download.Receiver");
		intent.putExtra("debug_whoes_command", "DownlodFile");
		intent.putExtra("extra_info", downloadModels);
		sendBroadcast(intent);
	}
	
	/**
	 * 屏幕截图
	 */
	public String webViewScreenShot(String filename, String jsCallback){
		// Saves the visible WebView as <cache>/download/<filename>.png and returns that path, or
		// null on failure; the page callback gets the path through execJs or '' through
		// execFailJs.
		String path = null;
		/*屏幕截图放在缓存目录下的download目录中*/
		File cacheDir = WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.FILE_DIR + "/download/");
		StringBuffer targetPath = new StringBuffer(cacheDir.getAbsolutePath());
		targetPath.append("/").append(filename).append(".png");
		String fname = targetPath.toString();
		// A filename such as ../../x resolves outside the cache directory and is rejected before
		// anything is written.
		if (!isInsideDirectory(cacheDir, new File(fname))) {
			execFailJs(jsCallback, "''");
			return path;
		}
		FileOutputStream out;
		// The drawing cache must be enabled and built before getDrawingCache can return a bitmap;
		// a null result takes the failure branch.
		mWebView.setDrawingCacheEnabled(true);
		mWebView.buildDrawingCache();
		Bitmap bitmap = mWebView.getDrawingCache();
		if (null != bitmap) {
            WidgetLoger.w("bitmapgot!");
            try {
                out = new FileOutputStream(fname);
                bitmap.compress(Bitmap.CompressFormat.PNG, XWebUtils.DEFAULT_QUALITY, out);
                out.close();
                WidgetLoger.w("file" + fname + "output done.");
            } catch (Exception e) {
            	execFailJs(jsCallback, "''");
                WidgetLoger.e(TAG, e);
                return path;
            }
            path = fname;
            execJs(jsCallback, path);
        } else {
            WidgetLoger.w("bitmap is NULL!");
            execFailJs(jsCallback, "''");
        }
		return path;
	}
	/**
	 * Compares canonical paths with a trailing separator, so "/a/download2/f" does not pass as
	 * inside "/a/download" and the directory itself does not count; an IOException counts as
	 * outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 拍照
	 */
	public void shootPicture(){
		// The camera writes to the generated file named in EXTRA_OUTPUT; REQ_TAKE_PHOTO sends the
		// result to shootPictureCallBack, which reads this same path.
		tokenPicPath = XWebUtils.getTakePicPath(this, "jpeg");
		File out = new File(tokenPicPath);
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		
		startActivityForResult(imageCaptureIntent,
				REQ_TAKE_PHOTO);
	}
	
	/**
	 * The shot is compressed to a new path. The original and the compressed file are both added to
	 * the gallery, and the compressed path is formatted into the shootCallBack template.
	 */
	protected void shootPictureCallBack(){
		/* 压缩照片 */
		String toPath = XWebUtils.compressPicture(tokenPicPath);
		
		XWebUtils.addImageGallery(this, tokenPicPath);
		XWebUtils.addImageGallery(this, toPath);
		
		String jsStr = String.format(XWebPropertiesUtils.getProperty("shootCallBack"), 
				XWebPropertiesUtils.getProperty("JavaCallJS"), toPath);
		mWebView.loadUrl(jsStr);
	}

	protected void cropImageCallBack() {
		String jsStr = String.format(XWebPropertiesUtils.getProperty("cropImageCallBack"), 
				XWebPropertiesUtils.getProperty("JavaCallJS"));
		mWebView.loadUrl(jsStr);
	}
	
	public void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Error-page results are handled before the cancel check, so a non-OK result here finishes
		// the activity instead of cancelling a file chooser.
		if (requestCode == ERROR_ACTIVITY_REQUSET_CODE) {
			if (Activity.RESULT_OK == resultCode) {
				refreshFailingUrl();
			} else {
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// This check runs for every request code, so a cancelled camera or QR scan also calls
		// fileChooserCancel, and that path returns without calling super.
		if (/* android版本兼容性取消事件的跳过判断 */
		androidVersionWebChromeCompatibleCancel(requestCode, resultCode, data)) {
			return;
		}

		
		switch (requestCode) {
		case REQ_TAKE_PHOTO:
			shootPictureCallBack();
			break;
		case REQ_QR_CODE:
			qRCodeCaptureCallBack(data);
			break;	
		case REQ_CROP: {
			cropImageCallBack();
			break;
		}
		// Any other code is treated as a web file chooser request, such as those started by
		// cameraPicture, choosePicture or chooseFile.
		default:
			/*android版本兼容性处理*/
			androidVersionWebChromeCompatibleOK(requestCode, resultCode, data);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 拍照
	 */
	public void cameraPicture(final int requestCode) {
		// Same as shootPicture, but the caller's request code usually sends the result to the file
		// chooser handlers in onActivityResult instead of shootPictureCallBack.
		tokenPicPath = XWebUtils.getTakePicPath(this, "jpeg");
		File out = new File(tokenPicPath);
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		
		startActivityForResult(imageCaptureIntent, requestCode);
	}
	
	/**
	 * 从图片库选择图片
	 */
	public void choosePicture(final int requestCode){
		Intent innerIntent= new Intent(Intent.ACTION_GET_CONTENT); 
		innerIntent.setType("image/*");
		// A null title gives the system chooser its default heading.
		Intent wrapperIntent=Intent.createChooser(innerIntent, null);
		
		startActivityForResult(wrapperIntent, requestCode);
	}

	/**
	 * 从文件库选择任意文件
	 */
	public void chooseFile(final int requestCode){
		Intent innerIntent= new Intent(Intent.ACTION_GET_CONTENT); 
		innerIntent.setType("*/*");
		Intent wrapperIntent=Intent.createChooser(innerIntent, null);
		
		startActivityForResult(wrapperIntent, requestCode);
	}

	/***
	 * 调用截图
	 */
	public void cropImage(final int requestCode) {
		Intent innerIntent= new Intent(Intent.ACTION_GET_CONTENT); 
		innerIntent.setType("image/crop");
		Intent wrapperIntent=Intent.createChooser(innerIntent, null);
		
		startActivityForResult(wrapperIntent, requestCode);
	}

	/***
	 * 截图图片
	 */
	protected void cropImage(Intent data) {
		// Reads the cropped bitmap from the "data" extra and writes it as PNG to the compress path
		// derived from tokenPicPath, creating that path first if none exists. On a write failure
		// it logs and returns without the page callback; the stream is closed in every case.
		if(data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				if (StringUtils.isBlank(tokenPicPath)) {
					tokenPicPath = XWebUtils.getTakePicPath(this, Bitmap.CompressFormat.PNG.toString());
				}
				Bitmap bmap = (Bitmap) extras.getParcelable("data");
				String picPath = BasicConstants.getImageCompressPath(tokenPicPath);
				FileOutputStream fileOutput = null;
				try {
					fileOutput = new FileOutputStream(new File(picPath));
					bmap.compress(Bitmap.CompressFormat.PNG, XWebUtils.DEFAULT_QUALITY, fileOutput);
					fileOutput.flush();
				} catch (FileNotFoundException e) {
					WidgetLoger.e("", e.getMessage());
					return;
				} catch (IOException e) {
					WidgetLoger.e("", e.getMessage());
					return;
				} finally {
					if (fileOutput != null) {
						try {
							fileOutput.close();
						} catch (IOException e) {
							WidgetLoger.e("", e.getMessage());
						}
					}
				}
				cropImageCallBack();
			}
		}
	}
	
	/**
	 * Any result other than RESULT_OK cancels the pending chooser upload, and true stops further
	 * handling in onActivityResult.
	 */
	private boolean androidVersionWebChromeCompatibleCancel(int requestCode,
			final int resultCode, Intent data) {
		if (Activity.RESULT_OK != resultCode) {
			xWebChromeClient.fileChooserCancel();
			return true;
		}
		return false;
	}

	private void androidVersionWebChromeCompatibleOK(int requestCode,
			final int resultCode, Intent data) {
		// The pre-Lollipop upload callback is checked first, then the Lollipop-and-later one; when
		// neither is pending, the chooser is cancelled.
		if (xWebChromeClient.getUploadMessage() != null) {
			XWebChromeBelowAndroid5.onActivityResult(this, requestCode, resultCode, data);
		} else if (xWebChromeClient.getUploadCallbackAboveL() != null) {
			XWebChromeAboveAndroid5.onActivityResult(this, requestCode, resultCode, data);
		} else {
			xWebChromeClient.fileChooserCancel();
		}
	}
	
	/** 
	 * 清除WebView所有的事件监听javascript
	 */
	protected void removeHtmlEventListener(String url) {
		// Tells the page to drop all four listener types for this URL, then removes the native
		// entries. titleMap is kept, so the title can still be restored on return.
		mWebView.loadUrl(jsCallBack.getJsCallbackHtmlRemoveEventLisenter("backPress", url));
		mWebView.loadUrl(jsCallBack.getJsCallbackHtmlRemoveEventLisenter("settingPress", url));
		mWebView.loadUrl(jsCallBack.getJsCallbackHtmlRemoveEventLisenter("htmlResume", url));
		mWebView.loadUrl(jsCallBack.getJsCallbackHtmlRemoveEventLisenter("htmlStop", url));
		
		backPressMap.remove(url);
		htmlResumeMap.remove(url);
		htmlStopMap.remove(url);
	}
	
	public XWebView getmXWebView() {
		return mWebView;
	}

	public void setmXWebView(XWebView mXWebView) {
		this.mWebView = mXWebView;
	}

	public XWebViewClient getxWebViewClient() {
		return xWebViewClient;
	}

	public void setxWebViewClient(XWebViewClient xWebViewClient) {
		this.xWebViewClient = xWebViewClient;
	}

	public XWebChromeClient getxWebChromeClient() {
		return xWebChromeClient;
	}

	public void setxWebChromeClient(XWebChromeClient xWebChromeClient) {
		this.xWebChromeClient = xWebChromeClient;
	}

	/**
	 * Null until a capture or crop has assigned a path.
	 */
	public String getTokenPicPath() {
		return tokenPicPath;
	}

	public XWebJsBridge.JsCallBack getJsCallBack() {
		return jsCallBack;
	}

	/**
	 * Read by refreshFailingUrl when the page showing has a file scheme.
	 */
	public void setFailingUrl(String failingUrl) {
		this.failingUrl = failingUrl;
	}
	
}
