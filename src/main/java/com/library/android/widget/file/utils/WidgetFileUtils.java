package com.library.android.widget.file.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * 文件工具
 */
public class WidgetFileUtils {

	private static final String TAG = WidgetFileUtils.class.getSimpleName();

	/**
	 * The folder at that path under the external storage, made when missing; the application's
	 * cache folder when external storage cannot be written.
	 */
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		return StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}

	/**
	 * The extension without its dot: "a/pic.jpg" gives "jpg"; "" when there is none.
	 */
	public static String getFileSuffix(String path) {
		return FilenameUtils.getExtension(path);
	}

	/**
	 * Adds "_" and the ending before the extension: ("a/pic.jpg", "compress") gives
	 * "a/pic_compress.jpg".
	 */
	public static String setFileEndWith(String path, String end) {
		String suffix = getFileSuffix(path);
		String base = FilenameUtils.removeExtension(path);
		return suffix.length() == 0 ? base + "_" + end : base + "_" + end + "." + suffix;
	}

	/**
	 * The length in bytes, 0 for a file that does not exist or a null path.
	 */
	public static long getFileLengthB(String path) {
		return path == null ? 0 : new File(path).length();
	}

	/**
	 * The length in kilobytes, rounded up.
	 */
	public static long getFileNIOKB(String path) {
		return (getFileLengthB(path) + 1023) / 1024;
	}

	/**
	 * A size for people: 512 gives "512B", 1536 gives "1.50KB", up to "GB".
	 */
	public static String sizeFormatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void deleteDir(File file) {
		FileUtils.deleteQuietly(file);
	}

	/**
	 * Copies the file, making the target's folders; false when it fails.
	 */
	public static boolean copyFileTo(String fromPath, String toPath) {
		try {
			FileUtils.copyFile(new File(fromPath), new File(toPath));
			return true;
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
			return false;
		}
	}

	/**
	 * Opens the file in an application that views its type.
	 */
	public static void openFile(Context context, File file) {
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getFileSuffix(file.getName()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WidgetDialogUtils.showToast(context, "没有可以打开该文件的应用");
		}
	}

	/**
	 * Saves the bitmap as a JPEG; false when it fails.
	 */
	public static boolean saveBitmapFile(Bitmap bitmap, String path) {
		OutputStream out = null;
		try {
			File file = new File(path);
			FileUtils.forceMkdirParent(file);
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
			return false;
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * The file's bytes in base64, on one line; "" when it cannot be read.
	 */
	public static String encodeBase64File(String path) {
		try {
			return Base64.encodeToString(FileUtils.readFileToByteArray(new File(path)), Base64.NO_WRAP);
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
			return "";
		}
	}

	/**
	 * Copies an asset into the application's cache folder and returns the copy.
	 */
	public static File getAssetFileToCacheDir(Context context, String assetName) {
		File file = new File(context.getCacheDir(), assetName);
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			FileUtils.copyInputStreamToFile(in, file);
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return file;
	}
}
