/*
 * Web view activity that registers two toolbar icons by name and starts a QR-code scanner for page
 * callbacks. It routes activity results three ways: scanner results go to qRCodeCaptureCallBack,
 * request code 4 goes to cropImage, and all other codes go to the superclass.
 */
package com.zennotec.android.widget.browser;

import android.content.Intent;
import android.os.Bundle;

import com.library.android.widget.sfal.activity.SfalXWebViewActivity;
import com.zennotec.android.sfal.R;
import com.zennotec.android.widget.zxing.ZXingCaptureActivity;

/**
 * Basic XWeb View Activity
 * 
 */
public class BasicXWebViewActivity extends SfalXWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResidMap();
	}

	/**
	 * Protected, so subclasses such as ErrorActivity get these entries or can override them.
	 */
	protected void initResidMap() {
		residMap.put("settingsadd", R.drawable.add_icon);
		residMap.put("settingssearch", R.drawable.search_icon);
	}

	@Override
	public void viewDidAppear() {
		super.viewDidAppear();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫描二维码
		if (REQ_QR_CODE == requestCode) {
			// A cancelled or failed scan is dropped and no callback reaches the page.
			if (resultCode == RESULT_OK) {
				qRCodeCaptureCallBack(data);
			}
		}
		// 截图回调
		else if (4 == requestCode) {
			// This runs whatever the result code is, including cancellation.
			super.cropImage(data);
		}
		else{
			// Other codes, the error page's among them, go to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 二维码扫描
	 * 
	 * @param callback
	 */
	@Override
	public void qRCodeCapture(String callback) {
		// The JS callback name is stored before launch so that qRCodeCaptureCallBack can answer it
		// when the scan returns.
		getJsCallBack().setJsCallbackQRCode(callback);
		Intent intent = new Intent();
		intent.setClass(this, ZXingCaptureActivity.class);
		startActivityForResult(intent, REQ_QR_CODE);
	}

	@Override
	public void forceUpdate(String callback) {}
}
