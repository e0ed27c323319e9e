package com.library.android.widget.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.library.android.widget.upgrade.log.WidgetLoger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 图片工具：显示、按尺寸解码、压缩保存与旋转
 */
public class ImageUtils {

	private static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * Shows the image at that URI through Universal Image Loader.
	 */
	public static void universalDisplayImageLoader(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	/**
	 * The image at full size; null when it cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The image decoded at the largest power-of-two reduction that keeps it at least width by
	 * height; null when it cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = getSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * As getLoacalBitmap, for an image that a content or file Uri names.
	 */
	public static Bitmap getDecodeStreamBitmapByUri(Context context, Uri uri, int width, int height) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			IOUtils.closeQuietly(in);
			options.inSampleSize = getSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private static int getSampleSize(BitmapFactory.Options options, int width, int height) {
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Saves the bitmap as a JPEG of that quality (0 to 100), making the folders; nothing for a null
	 * bitmap.
	 */
	public static void compressBitmapQualityAndSave(Bitmap bitmap, int quality, String toPath) {
		if (bitmap == null) {
			WidgetLoger.w(TAG, "图片为空，无法保存到" + toPath);
			return;
		}
		OutputStream out = null;
		try {
			File file = new File(toPath);
			FileUtils.forceMkdirParent(file);
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * The degrees the picture's EXIF orientation asks it to be turned, 0 when it has none.
	 */
	public static int getImageRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				default: return 0;
			}
		} catch (IOException e) {
			WidgetLoger.e(TAG, e);
			return 0;
		}
	}

	/**
	 * The bitmap turned clockwise by those degrees; the same bitmap for 0.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
