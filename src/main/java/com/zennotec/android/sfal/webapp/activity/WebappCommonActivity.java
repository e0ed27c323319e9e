/*
 * Hosts a web app in an XWebView behind a start screen, with an update check and a double-press
 * exit. Once the views are injected, afterViews starts AppAutoUpgrade, whose callbacks show and
 * hide the upgrade panel. It also posts loadUrlRunnable, which polls XWebAppsHelper every 100 ms
 * for the first URL and loads it once that URL is non-blank, or shows a dialog that ends the
 * process after a timeout. CommonWebChromeClient later calls showWebappContent to swap the start
 * container for the web app container. Back presses walk the web view's history, and at its start
 * a second press within two seconds exits.
 */
package com.zennotec.android.sfal.webapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.android.widget.basic.cache.WidgetSharedPreferences;
import com.library.android.widget.browser.XWebAppsHelper;
import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.utils.WidgetDeviceUtils;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.library.android.widget.utils.WidgetPackageUtils;
import com.zennotec.android.platform.upgrade.AppAutoUpgrade;
import com.zennotec.android.platform.upgrade.AppLatestVersionInfo;
import com.zennotec.android.platform.upgrade.DefaultUpgradeCallback;
import com.zennotec.android.sfal.R;
import com.zennotec.android.sfal.webapp.browser.CommonWebChromeClient;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;
import com.zennotec.android.sfal.webapp.browser.CommonWebViewClient;
import com.zennotec.android.widget.browser.BasicXWebViewActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * 基本activity骨架，设定一些公用的方法调用
 */
@EActivity(R.layout.activity_webapp_common)
public class WebappCommonActivity extends BasicXWebViewActivity {

	/**
	 * Preference key read in loadWebappContent, with true as the default when it is absent.
	 */
	public static final String K_IS_FIRST_RUN = "isFirstRun";

	/**
	 * Length in milliseconds of the window in which a second back press exits the app.
	 */
	private static final int doubleExistTimers = 2 * 1000;

	/**
	 * Polling gives up once the accumulated wait exceeds 10000 ms. At 100 ms per check, the 100th
	 * miss reaches exactly 10000, which is not greater, so the 101st miss (10100) ends polling
	 * after about 10.1 s.
	 */
	private static final long waitLoadUrlOvertime = 10 * 1000;
	private static final long checkLoadUrlTimeInterval = 100;

	
	@ViewById(R.id.start_container)
	protected FrameLayout startContainerFL;
	@ViewById(R.id.start_bg_img)
	protected ImageView startBgImgIV;
	
	
	@ViewById(R.id.webapp_container)
	protected FrameLayout webappContainerFL;
	@ViewById(R.id.webapp_webview)
	protected XWebView webappXWebView;


	// 升级信息
	@ViewById(R.id.upgradeFL)
	protected FrameLayout upgradeFL;
	@ViewById(R.id.upgradePB)
	protected ProgressBar upgradePB;
	@ViewById(R.id.upgradeTV)
	protected TextView upgradeTV;
	
	/**
	 * Filled from the latest version info in beforeUpgrade, and stays 0 until an upgrade is
	 * offered.
	 */
	protected int lastVersonCode = 0;
	
	/**
	 * True only during the two seconds after the first back press at the start of the web view's
	 * history.
	 */
	private boolean isExist = false;

	private final Handler existWarnhandler = new Handler();

	private long waitLoadUrlTimes = 0;
	private final Handler loadUrlhandler = new Handler();
	/**
	 * Each run checks for the first URL once. On success it strips one trailing slash and loads
	 * the page. On a miss it adds 100 ms to waitLoadUrlTimes and reposts itself, until the timeout
	 * branch stops the cycle.
	 */
	private Runnable loadUrlRunnable = new Runnable() {
		@Override
		public void run() {
			String firstUrl = XWebAppsHelper.getFIRST_URL();
			if (StringUtils.isNotBlank(firstUrl)) {
				if(StringUtils.endsWith(firstUrl, "/")){
					XWebAppsHelper.setFIRST_URL(StringUtils.removeEnd(firstUrl, "/"));
				}
				// 已获取到地址，停止轮询
				loadUrlhandler.removeCallbacks(loadUrlRunnable);
				// 执行应用wabview加载的展现和加载
				loadWebappContent();
			} else {
				waitLoadUrlTimes += checkLoadUrlTimeInterval;
				// Timeout: the message depends on whether the device has internet access, and
				// dismissing the alert in any way ends the process.
				if (waitLoadUrlTimes > waitLoadUrlOvertime) {
					loadUrlhandler.removeCallbacks(loadUrlRunnable);
					String msg = "无法连接到服务器，请检查您的网络！";
					if(WidgetDeviceUtils.hasInternet(WebappCommonActivity.this)){
						msg = "与服务器断开连接，请联系管理员或重试！";
					}
					final AlertDialog ad = WidgetDialogUtils.showAlert(WebappCommonActivity.this, "系统提示",
							msg);
					ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							System.exit(0);
						}
					});
				} else {
					loadUrlhandler.postDelayed(this, checkLoadUrlTimeInterval);
				}
			}
		}
	};

	/**
	 * Ends the double-press window.
	 */
	private Runnable existWarnRunnable = new Runnable() {
		@Override
		public void run() {
			isExist = false;
		}
	};

	/**
	 * The fields already hold the app's own web view and chrome clients by the time super.onCreate
	 * runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 替换成常规的加载信息
		xWebViewClient = new CommonWebViewClient(this);
		xWebChromeClient = new CommonWebChromeClient(this);

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Removing pending polls keeps the runnable from loading into, or showing a dialog over, a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		// A screen that is gone no longer polls for the first URL.
		loadUrlhandler.removeCallbacks(loadUrlRunnable);
		super.onDestroy();
	}

	@AfterViews
	protected void afterViews() {

		// 更新应用
		forceUpdate("app.afterUpgrade");

		// 再获取服务地址是轮询
		loadUrlhandler.postDelayed(loadUrlRunnable, 0);

		// The poll was posted just above, but a 0 ms post still queues on this thread's looper. So
		// loadWebappContent, which uses mWebView, cannot run before this assignment.
		mWebView = webappXWebView;
		
		mWebView.getProgressBar().setVisibility(View.GONE);
		// Exposes CommonWebJsBridge to page scripts under the name read from the "JSCallJava"
		// property.
		mWebView.addJavascriptInterface(new CommonWebJsBridge(this), XWebPropertiesUtils.getProperty("JSCallJava"));

		super.onCreate(true);
	}
	
	/**
	 * Back is sent to existWarn without calling super and returns false; every other key goes to
	 * the base handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			existWarn();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Empty, so this activity adds no action of its own for the base class's custom back hook.
	 */
	@Override
	public void customBackClick() {
	}

	/**
	 * Every panel change goes through runOnUiThread, so the views are touched on the main thread
	 * whichever thread delivers the upgrade callbacks.
	 */
	@Override
	public void forceUpdate(final String jsCallback) {
		AppAutoUpgrade aau = new AppAutoUpgrade(this, R.drawable.ic_launcher, new DefaultUpgradeCallback(this){
			@Override
			public void upgradeCanceled() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						upgradeFL.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public boolean beforeUpgrade(AppLatestVersionInfo latestVersionInfo) {
				lastVersonCode = latestVersionInfo.getLatestVersionCode();
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						upgradeFL.setVisibility(View.VISIBLE);
					}
				});
				// The parent callback still decides whether the upgrade goes ahead; this override
				// only records the version and shows the panel.
				return super.beforeUpgrade(latestVersionInfo);
			}
			@Override
			public void onProgressUpdate(final int progressPercentage) {
				super.onProgressUpdate(progressPercentage);
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// For example, progress 42 shows "已下载42%" and sets the bar to 42; at 100
						// the panel is hidden.
						String currUrlTips = "已下载" + progressPercentage + "%";
						upgradeTV.setText(currUrlTips);
						upgradePB.setProgress(progressPercentage);
						if(progressPercentage == 100){
							upgradeFL.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void afterUpgrade(boolean success, String msg) {
				WidgetPackageUtils.getVersionCode();
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						upgradeFL.setVisibility(View.GONE);
					}
				});
			}
		});
		aau.execute();
	}
	/**
	 * 加载应用web展现
	 */
	private void loadWebappContent() {
		// 加载页面
		WidgetSharedPreferences.getInstance().getBoolean(K_IS_FIRST_RUN, true);
		String url = XWebAppsHelper.getFIRST_URL();
		
		mWebView.loadUrl(url);
	}

	/**
	 * Called by CommonWebChromeClient about three seconds after a page reports full progress.
	 */
	public void showWebappContent() {
		startContainerFL.setVisibility(View.GONE);
		webappContainerFL.setVisibility(View.VISIBLE);
		webappXWebView.setVisibility(View.VISIBLE);
	}
	
	//双击确认退出应用
	private void existWarn() {
		// History comes first: back only counts toward exiting when the web view cannot go back.
		// Then a first press arms isExist and shows a toast, and a second press within 2000 ms
		// calls System.exit(0).
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (isExist) {
				System.exit(0);
			} else {
				isExist = true;
				WidgetDialogUtils.showToast(this, "再按一次返回，即将退出应用！");
				existWarnhandler.postDelayed(existWarnRunnable, doubleExistTimers);
			}
		}
	}
}
