/*
 * Classifies a file by its name's extension into one of four int kinds. MimeTypeMap supplies the
 * type, and its prefix picks image (1), audio (3) or video (4). Anything else is 2.
 */
package com.library.android.widget.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class WidgetConstantUtils {

	public static final int MIME_TYPE_IMAGE = 1;
	public static final int MIME_TYPE_FILE = 2;
	public static final int MIME_TYPE_AUDIO = 3;
	public static final int MIME_TYPE_VIDEO = 4;

	/**
	 * The kind of file by its extension: 1 image (as the input method's photos), 3 audio, 4 video,
	 * 2 anything else.
	 */
	public static int getMimeTypeInt(File file) {
		// The extension is lowercased before lookup, so "Photo.JPG" becomes "jpg", maps to
		// "image/jpeg" and returns 1.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				FilenameUtils.getExtension(file.getName()).toLowerCase());
		if (mimeType == null) {
			return MIME_TYPE_FILE;
		} else if (mimeType.startsWith("image/")) {
			return MIME_TYPE_IMAGE;
		} else if (mimeType.startsWith("audio/")) {
			return MIME_TYPE_AUDIO;
		} else if (mimeType.startsWith("video/")) {
			return MIME_TYPE_VIDEO;
		}
		// Known types outside the three prefixes, such as "text/plain", also count as plain files.
		return MIME_TYPE_FILE;
	}
}
