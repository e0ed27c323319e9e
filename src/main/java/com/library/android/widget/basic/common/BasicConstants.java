/*
 * Holds image-cache constants and works out sibling paths for the compressed and thumbnail
 * versions of an image file. The two path methods mirror each other: each checks whether the path
 * already ends in the "thumbnail" or "compress" marker just before its extension. If the path
 * already carries the requested marker, it is returned unchanged; if it carries the other marker,
 * that marker is swapped; otherwise WidgetFileUtils.setFileEndWith adds the requested marker.
 */
package com.library.android.widget.basic.common;

import com.library.android.widget.file.utils.WidgetFileUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 基础常量类
 * 
 * 
 */
public class BasicConstants {
	/**
	 * 压缩图标后缀
	 */
	public static final String BITMAP_COMPRESSD_SUFFIX = "compress";
	/**
	 * 缩略图标后缀
	 */
	public static final String BITMAP_THUMBNAIL_SUFFIX = "thumbnail";
	/**
	 * 缩略图宽度
	 */
	public static final int BITMAP_THUMBNAIL_WIDTH = 200;
	/**
	 * 缩略图高度
	 */
	public static final int BITMAP_THUMBNAIL_HEIGHT = 200;
	
	/**
	 * 包名
	 */
	public static final String PACKAGE_NAME = "com.samplesoft.android.evcc";

	/**
	 * 支持的图片格式
	 */
	public static final String[] PIC_TYPE_SUPPORT = { "jpeg", "jpg", "png",
			"gif", "bmp" };
	/**
	 * 混合的图标的压缩比例
	 */
	public static final int IMAGE_UPLOAD_COMPRESS = 30;
	/**
	 * 返回压缩图
	 * 
	 * @param path
	 * @return
	 */
	public static String getImageCompressPath(final String path) {
		// The marker counts only when it sits right before "." and the suffix that
		// WidgetFileUtils.getFileSuffix reports, so a marker elsewhere in the path is ignored.
		boolean thumbnail = path.endsWith(
				BasicConstants.BITMAP_THUMBNAIL_SUFFIX + "."
						+ WidgetFileUtils.getFileSuffix(path));
		boolean compress = path.endsWith(
				BasicConstants.BITMAP_COMPRESSD_SUFFIX + "."
						+ WidgetFileUtils.getFileSuffix(path));

		String compressPath = null;
		if (compress) {
			compressPath = path;
		} else if (thumbnail) {
			// The file name's marker is swapped, so "pic_thumbnail.jpg" becomes "pic_compress.jpg".
			compressPath = StringUtils.substringBeforeLast(path, BasicConstants.BITMAP_THUMBNAIL_SUFFIX)
					+ BasicConstants.BITMAP_COMPRESSD_SUFFIX
					+ StringUtils.substringAfterLast(path, BasicConstants.BITMAP_THUMBNAIL_SUFFIX);
		} else {
			// With neither marker present, the helper decides where "compress" is placed in the
			// name.
			compressPath = WidgetFileUtils.setFileEndWith(path,
					BasicConstants.BITMAP_COMPRESSD_SUFFIX);
		}

		return compressPath;
	}

	/**
	 * 返回缩略图
	 * 
	 * @param path
	 * @return
	 */
	public static String getImageThumbnailPath(final String path) {
		// Same end-of-name test as in getImageCompressPath; a path cannot match both markers, so
		// the branch order below does not change the result.
		boolean thumbnail = path.endsWith(
				BasicConstants.BITMAP_THUMBNAIL_SUFFIX + "."
						+ WidgetFileUtils.getFileSuffix(path));
		boolean compress = path.endsWith(
				BasicConstants.BITMAP_COMPRESSD_SUFFIX + "."
						+ WidgetFileUtils.getFileSuffix(path));

		String thumbnailPath = null;
		if (thumbnail) {
			thumbnailPath = path;
		} else if (compress) {
			// For example, "pic_compress.png" becomes "pic_thumbnail.png"; folders keep their names.
			thumbnailPath = StringUtils.substringBeforeLast(path, BasicConstants.BITMAP_COMPRESSD_SUFFIX)
					+ BasicConstants.BITMAP_THUMBNAIL_SUFFIX
					+ StringUtils.substringAfterLast(path, BasicConstants.BITMAP_COMPRESSD_SUFFIX);
		} else {
			// An unmarked path such as a plain camera file gets the "thumbnail" marker from the
			// helper.
			thumbnailPath = WidgetFileUtils.setFileEndWith(path,
					BasicConstants.BITMAP_THUMBNAIL_SUFFIX);
		}

		return thumbnailPath;
	}
}
