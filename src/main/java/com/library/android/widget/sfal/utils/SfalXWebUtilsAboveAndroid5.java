/*
 * Static helpers for images that were taken or picked. startCropActivity sends the image to the
 * system crop screen, which writes its output to a path derived from the source.
 * afterChoosePicCompress turns a picked Uri into a file path, either directly or through a media
 * store query, and compresses the image to a new JPEG path. It returns that file Uri, or null when
 * no result could be made.
 */
package com.library.android.widget.sfal.utils;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.sfal.activity.SfalXWebViewActivity;
import com.library.android.widget.upgrade.log.WidgetLoger;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class SfalXWebUtilsAboveAndroid5 {

	/**
	 * Opens the system crop screen for a 1:1, 100x100 PNG. The result comes back with request code
	 * REQ_CROP.
	 */
	public static void startCropActivity(SfalXWebViewActivity xWebViewActivity,Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

		String newPath = BasicConstants.getImageCompressPath(uri.getPath());// 新图片路径
		Uri newUri = Uri.fromFile(new File(newPath));
		// A failure here is only logged, with an empty tag, and the crop screen is still launched.
		try {
			intent.putExtra("output", newUri);
		} catch (Exception e) {
			WidgetLoger.e("", e.getMessage());
		}

		// Asks for the cropped bitmap in the result as well as the file written to output.
		intent.putExtra("return-data", true);
		xWebViewActivity.startActivityForResult(intent, SfalXWebViewActivity.REQ_CROP);
	}
	
	public static Uri afterChoosePicCompress(XWebViewActivity xWebViewActivity,
			Uri data, int quality) {
		// Stays null when the cursor is null, or when a path is found but checkPictureType returns
		// null.
		Uri uri = null;
		String tokenPicPath = data.getPath();
		File dataFile = new File(tokenPicPath);
		// Applies when the Uri path is not an existing file, such as a content Uri, so the real
		// path is looked up in the DATA column.
		if (!dataFile.exists()) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = xWebViewActivity.managedQuery(data, proj, // Which
																			// columns
																			// to
																			// return
					null, // WHERE clause; which rows to return (all rows)
					null, // WHERE clause selection arguments (none)
					null); // Order-by clause (default order)

			if (cursor == null) {
				return uri;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty cursor leaves the path null, which leads to the Uri-based branch below.
			tokenPicPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		}
		String toPath = XWebUtils.getTakePicPath(xWebViewActivity, "jpeg");
		// With no usable path, the image is compressed straight from the Uri by the overload that
		// takes no quality.
		if(StringUtils.isBlank(tokenPicPath)){
			XWebUtils.compressPicture(xWebViewActivity, data, toPath);
			uri = Uri.fromFile(new File(toPath));
		}else{
			if(XWebUtils.checkPictureType(xWebViewActivity, tokenPicPath)!=null){
				// Only this branch uses the caller's quality value.
				XWebUtils.compressPicture(tokenPicPath,toPath, quality);
				uri = Uri.fromFile(new File(toPath));
			}
		}
		return uri;
	}

}
