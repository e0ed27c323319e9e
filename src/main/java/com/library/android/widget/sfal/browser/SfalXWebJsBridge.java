/*
 * Lets page script in a web view start an image pick by camera or gallery, and builds the script
 * call that hands the chosen file back to the page. nativeDoChooseFile checks for an SD card and
 * storage permission, gives the parsed JSON params to the activity, then shows a two-item chooser
 * on the UI thread. Picking an item leads to the activity's camera or gallery request, both with
 * crop request codes, and the camera item first checks camera permission. When a permission is
 * missing, the app's system details screen is opened. SfalJsCallBack then adds the file path and
 * its Base64 text to those params and formats them into a script string.
 */
package com.library.android.widget.sfal.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.browser.XWebJsBridge;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.sfal.activity.SfalXWebViewActivity;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.library.android.widget.utils.WidgetPackageUtils;
import com.zennotec.android.commons.utils.PermissionsChecker;

import java.util.HashMap;
import java.util.Map;

public class SfalXWebJsBridge extends XWebJsBridge {

	public static final int ACCEPT_TYPE_FILE_ALL = 7;

	/**
	 * The same object passed to super, kept with its subclass type so its camera and picture
	 * methods can be called.
	 */
	private SfalXWebViewActivity xWebViewActivity;
	
	/**只拍照*/
	public static final int ACCEPT_TYPE_SHOOT = 1;
	/**拍照裁剪*/
	public static final int ACCEPT_TYPE_SHOOT_CROP = 2;
	/**只图片*/
	public static final int ACCEPT_TYPE_PIC = 3;
	/**图片裁剪*/
	public static final int ACCEPT_TYPE_PIC_CROP = 4;
	/**拍照或图片*/
	public static final int ACCEPT_TYPE_SHOOT_PIC = 5;
	/**拍照或图片裁剪*/
	public static final int ACCEPT_TYPE_SHOOT_PIC_CROP = 6;

	/**
	 * 文件选择接收类型
	 */
	public static final Map<String, Integer> ACCEPTTYPEMAP = new HashMap<String, Integer>();

	static {
		// Keys join a source with "|" and mark cropping with "->crop", so
		// "image/shoot|picture->crop" resolves to 6 (ACCEPT_TYPE_SHOOT_PIC_CROP).
		ACCEPTTYPEMAP.put("image/shoot", ACCEPT_TYPE_SHOOT);
		ACCEPTTYPEMAP.put("image/shoot->crop", ACCEPT_TYPE_SHOOT_CROP);
		ACCEPTTYPEMAP.put("image/picture", ACCEPT_TYPE_PIC);
		ACCEPTTYPEMAP.put("image/picture->crop", ACCEPT_TYPE_PIC_CROP);
		ACCEPTTYPEMAP.put("image/shoot|picture", ACCEPT_TYPE_SHOOT_PIC);
		ACCEPTTYPEMAP.put("image/shoot|picture->crop",
				ACCEPT_TYPE_SHOOT_PIC_CROP);
		ACCEPTTYPEMAP.put("file/*", ACCEPT_TYPE_FILE_ALL);
	}

	public SfalXWebJsBridge(SfalXWebViewActivity webViewActivity) {
		super(webViewActivity);
		xWebViewActivity = webViewActivity;
	}

	/**
	 * 
	 * @Description:文件选择及拍照
	 * @param stringJsonParams
	 */
	@JavascriptInterface
	public void nativeDoChooseFile(String stringJsonParams) {
		// 1.检查sdcard
		if (!XWebUtils.checkSDcard(xWebViewActivity)) {
			// Without an SD card nothing is parsed or stored and no dialog appears.
			WidgetDialogUtils.showToast(xWebViewActivity, "没有SD卡，无法进行操作");
			return;
		}
		// 2.检查sdcard使用的权限
		PermissionsChecker permissionsChecker = new PermissionsChecker(xWebViewActivity);
		// A missing storage permission opens the settings screen and returns at once, so the page
		// must call again after the user grants it.
		if (permissionsChecker.lacksPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
			openAppDetailSettingIntent(xWebViewActivity);
			WidgetDialogUtils.showToast(xWebViewActivity, "没有存储权限，请设置");
			return;
		}
		// Parsing happens only after both checks pass, and the activity holds the params before
		// the user picks anything.
		JSONObject jsonParams = JSONObject.parseObject(stringJsonParams);
		xWebViewActivity.setJsonParams(jsonParams);
		// 3.选择拍照还是相册
		// The dialog is made and shown on the UI thread, not on the bridge thread that calls this.
		xWebViewActivity.runOnUiThread(new Runnable() {
			public void run() {
				String[] selectPicTypeStr = { "拍照", "相册" };
				AlertDialog alertDialog = new AlertDialog.Builder(xWebViewActivity)
						.setItems(selectPicTypeStr,
								new DialogInterface.OnClickListener() {
									// which is the index into selectPicTypeStr: 0 is the camera
									// and 1 the gallery, and any other value does nothing.
									public void onClick(DialogInterface dialog, int which) {
										// 相机拍摄
										// 打开相机
										switch (which) {
										case 0:
											openCameraForCrop();
											break;
										case 1:
											// 相册选择
											chosePicForCrop();
											break;
										}
									}
								}).create();
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
				alertDialog.show();
			}
		});

	}
	/**
	 * Camera permission is checked only once the camera item is tapped, not up front with storage.
	 */
	private void openCameraForCrop() {
		PermissionsChecker permissionsChecker = new PermissionsChecker(xWebViewActivity);
		if (permissionsChecker.lacksPermissions("android.permission.CAMERA")) {
			WidgetDialogUtils.showToast(xWebViewActivity, "没有相机权限，请设置");
			openAppDetailSettingIntent(xWebViewActivity);
		} else {
			xWebViewActivity.cameraPicture(SfalXWebViewActivity.REQ_CAMERA_CROP);
		}
	}
	private void chosePicForCrop() {
		xWebViewActivity.choosePicture(SfalXWebViewActivity.REQ_PICTURE_CROP);
	}
	
	private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	private static final String APP_PKG_NAME_22 = "pkg";
	private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
	private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	private static final String SCHEME = "package";
	/**
	 * 调用系统InstalledAppDetails界面显示已安装应用程序的详细信息。 对于Android 2.3（Api Level
	 * 9）以上，使用SDK提供的接口； 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）。
	 * 
	 */
	private void openAppDetailSettingIntent(Context context) {
		// The same package name is used by both branches below, as URI data or as an extra.
		String packageName = WidgetPackageUtils.getPackageName();
		
		Intent intent = new Intent();
		// Needed because startActivity may be given a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later use the public details action with a "package:" URI, for example
		// package:<name>.
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts(SCHEME, packageName, null));
		} else {
			intent.setAction(Intent.ACTION_VIEW);
			String packageDefine = null;
			// API 8 passes the package under "pkg"; lower levels use the longer extra key.
			if (Build.VERSION.SDK_INT == 8) {
				packageDefine = APP_PKG_NAME_22;
			} else {
				packageDefine = APP_PKG_NAME_21;
			}
			intent.setClassName(APP_DETAILS_PACKAGE_NAME,
					APP_DETAILS_CLASS_NAME);
			intent.putExtra(packageDefine, packageName);
		}
		xWebViewActivity.startActivity(intent);
	}

	public SfalXWebViewActivity getxWebViewActivity() {
		return xWebViewActivity;
	}
	
	public static class SfalJsCallBack extends JsCallBack {
		// 选择文件
		private String jsCallbackFileChooseClick = XWebPropertiesUtils
				.getProperty("fileChoose");
		
		/**
		 * 组装文件选择后的JS回调，附带文件路径和图片Base64
		 * @param path
		 * @param jsonParams
		 * @return
		 */
		public String getJsCallbackFileChooseClick(String path,
				JSONObject jsonParams) {
			// Changes the caller's jsonParams in place, overwriting any existing "path" and
			// "imageBase64" keys. The data URI prefix always says JPEG, whatever the file's real
			// type.
			String base64 = WidgetFileUtils.encodeBase64File(path);
			jsonParams.put("path", path);
			jsonParams.put("imageBase64", "data:image/jpeg;base64,"+base64);
			// Format arguments go in this order: the JavaCallJS property, the literal
			// "fileChoose", then the JSON text.
			String result = String.format(jsCallbackFileChooseClick,
					XWebPropertiesUtils.getProperty("JavaCallJS"), "fileChoose",
					jsonParams.toString());
			return result;
		}
	}
}
