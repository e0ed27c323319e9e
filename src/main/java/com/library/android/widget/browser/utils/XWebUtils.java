/*
 * Static helpers for an in-app browser screen: they classify file-chooser accept types and
 * resource MIME types, copy WebView cookies into an async HTTP client's cookie store, shrink and
 * locate picked or captured pictures, build download paths that must stay inside the app's cache
 * folders, and clear old cache files. The only shared state is the accept-type table, filled once
 * when the class loads. Path lookups chain together: getWebFilePath builds a WebDown for
 * getDownloadToPath, which checks each candidate with isInsideDir. Cookie copying relies on
 * getDomain to give every copied cookie the page's host.
 */
package com.library.android.widget.browser.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.model.WebDown;
import com.library.android.widget.browser.model.WebFile;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpClientX;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.photo.utils.ImageUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetAndroid44URIUtils;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class XWebUtils {
	public static final String URI_SCHEMA_FILE = "file";
	public static final String URI_SCHEMA_CONTENT = "content";
	public static final String URI_SCHEMA_OTHER = "other";
	public static final int DEFAULT_QUALITY = 100;
	public static final int ACCEPT_TYPE_SHOOT = 1;
	public static final int ACCEPT_TYPE_PIC = 2;
	public static final int ACCEPT_TYPE_ALL = 3;
	public static final int ACCEPT_TYPE_CROP=4;
	public static final int ACCEPT_TYPE_SHOOT_FILE=5;
	/**
	 * Maps a lower-case accept type to one of the ACCEPT_TYPE_* codes; several keys can share a
	 * code, as both JPEG and "image/shoot" map to ACCEPT_TYPE_SHOOT.
	 */
	public static final Map<String, Integer> ACCEPTTYPEMAP = new HashMap<String, Integer>();
	static {
		ACCEPTTYPEMAP.put("image/jpeg", ACCEPT_TYPE_SHOOT);
		ACCEPTTYPEMAP.put("image/shoot", ACCEPT_TYPE_SHOOT);
		ACCEPTTYPEMAP.put("image/*", ACCEPT_TYPE_PIC);
		ACCEPTTYPEMAP.put("*/*", ACCEPT_TYPE_ALL);
		ACCEPTTYPEMAP.put("image/crop", ACCEPT_TYPE_CROP);
		ACCEPTTYPEMAP.put("text/shoot-file",ACCEPT_TYPE_SHOOT_FILE);
	}

	/**
	 * Lower-cases the input before the lookup, so "IMAGE/JPEG" gives 1; null input or any type not
	 * in the table gives null.
	 */
	public static Integer matchAcceptType(String acceptType) {
		String s=StringUtils.lowerCase(acceptType);
		return ACCEPTTYPEMAP.get(s);
	}
	
	/**
	 * 获取web部分MimeType,加上ttf,woff,woff2支持
	 */
	public static String getMimeType(String url) {  
	    String type = null;  
	    // The extension comes from the URL's path, so a URL ending in a.woff2 resolves to "woff2"
	    // and returns application/font-woff2.
	    String extension = MimeTypeMap.getFileExtensionFromUrl(url);  
	    if (extension != null) {  
	        // The comparisons are case-sensitive, so "JS" is not matched here and falls through to
	        // the system MimeTypeMap lookup, which may return null.
	        if (extension.equals("js")) {  
	            type = "text/javascript";  
	        } else if (extension.equals("css")) {  
	            type = "text/css";  
	        } else if (extension.equals("woff")) {  
	            type = "application/font-woff";  
	        } else if (extension.equals("woff2")) {  
	            type = "application/font-woff2";  
	        } else if (extension.equals("ttf")) {  
	            type = "application/x-font-ttf";  
	        } else if (extension.equals("eot")) {  
	            type = "application/vnd.ms-fontobject";  
	        } else if (extension.equals("svg")) {  
	            type = "image/svg+xml";  
	        } else {  
	            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);  
	        }  
	    }  
	    return type;  
	}  

	/**
	 * 目前未实现,始终返回null
	 */
	public static Cookie getCookie() {
		return null;
	}
	
	/**
	 * 清除所有Cookie
	 */
	public static void removeAllCookie(Context context) {
		// Cookie acceptance is switched on first; session cookies are removed and then all
		// cookies, and the sync call flushes the change on older WebView versions.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.createInstance(context).sync();
	}
	
	@SuppressLint("NewApi")
	public static void removeCookie(Context context) {
		// The progress dialog is hidden in both branches, but on API 21 and later only once the
		// asynchronous removal reports back through the callback.
		WidgetDialogUtils.showProgress(context, "clear browsing data");
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= 21) {
			cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					WidgetDialogUtils.hideProgress();
				}
			});
		} else {
			// Below API 21 only session cookies are removed, and the dialog is closed straight
			// away.
			cookieManager.removeSessionCookie();
			WidgetDialogUtils.hideProgress();
		}
	}
	
	@SuppressLint("NewApi")
	public static void setCookieForWebView() {
		CookieSyncManager.createInstance(WidgetApplication
				.getWidgetApplication());
		CookieManager cookieManager = CookieManager.getInstance();
		Cookie sessionCookie = getCookie();
		do {
			if (sessionCookie != null) {
				// Builds a header like "name=value; domain=host" and sets it for both the http and
				// https forms of the cookie's domain.
				String cookieStr = new StringBuilder(String.valueOf(sessionCookie.getName()))
						.append("=").append(sessionCookie.getValue())
						.append("; domain=").append(sessionCookie.getDomain())
						.toString();
				WidgetLoger.e(cookieStr);
				cookieManager.setCookie("http://" + sessionCookie.getDomain(),
						cookieStr);
				cookieManager.setCookie("https://" + sessionCookie.getDomain(),
						cookieStr);
				CookieSyncManager.getInstance().sync();
			}
		} while (sessionCookie != null && cookieManager.getCookie("http://"
				+ sessionCookie.getDomain()) == null);
		WidgetLoger.debug(XWebUtils.class.getSimpleName(), "Amazing！");
	}
	
	/**
	 * 向AsyncHttp设置Cookie,为后续可能需要的相同访问做准备<br>
	 * 
	 * @param fromCookieUrl
	 *            已登录的页面
	 */
	public static void setCookieForAsyncHttp(String fromCookieUrl) {
		CookieSyncManager.createInstance(WidgetApplication
				.getWidgetApplication());
		CookieManager cookieManager = CookieManager.getInstance();
		String domainStr = getDomain(fromCookieUrl);
		// Reads the WebView's cookie header for the page, such as "a=1; b=2"; a blank header
		// leaves the HTTP client's store untouched.
		String cookiesStr = cookieManager.getCookie(fromCookieUrl);
		if (!StringUtils.isBlank(cookiesStr)) {
			String[] cookiesStrArr = TextUtils.split(cookiesStr, ";");
			// The raw header is handed to the helper as one string, and each pair is also added as
			// a separate cookie to the "mainHttpClient" store below.
			AsyncHttpHelper.persistCookies(cookiesStr);
			AsyncHttpClientX client = AsyncHttpHelper
					.getNewAsyncHttpClient("mainHttpClient");
			PersistentCookieStore myCookieStore = client
					.getPersistentCookieStore();
			for (String cookieStr : cookiesStrArr) {
				// The limit of 2 splits only at the first "=", so "t=a=b" gives name "t" and value
				// "a=b"; pieces with no "=" are skipped.
				String[] cookieArr = cookieStr.trim().split("=", 2);
				if (cookieArr != null && cookieArr.length > 1) {
					BasicClientCookie cookie = new BasicClientCookie(
							cookieArr[0], cookieArr[1]);
					// Every copied cookie is marked version 1, path "/" and secure, and is scoped
					// to the host of the source URL; if that URL is malformed the domain is null.
					cookie.setVersion(1);
					cookie.setDomain(domainStr);
					cookie.setPath("/");
					cookie.setSecure(true);
					cookie.setAttribute(ClientCookie.VERSION_ATTR, "1");
					cookie.setAttribute(ClientCookie.DOMAIN_ATTR, domainStr);
					myCookieStore.addCookie(cookie);
				}
			}

		}
	}
	
	public static String getDomain(String url) {
		URL urlObj = null;
		try {
			urlObj = new URL(url);
		} catch (MalformedURLException e) {
			WidgetLoger.e("getDomain", e);
		}
		return urlObj == null ? null : urlObj.getHost();
	}
	
	public static String compressPicture(String tokenPicPath) {
		String toPath = BasicConstants.getImageCompressPath(tokenPicPath);
		// The target path is derived from the source path, and the image is saved at quality 100.
		return compressPicture(tokenPicPath, toPath, DEFAULT_QUALITY);
	}

	public static String compressPicture(String tokenPicPath, String toPath,
			int quality) {
		// A blank target returns null without decoding the source image.
		if (StringUtils.isBlank(toPath)) {
			toPath = null;
		} else {
			// The bitmap is decoded with 400 and 800 as its size limits before being written at
			// the given quality.
			Bitmap bitmap = ImageUtils.getLoacalBitmap(tokenPicPath, 400, 800);
			ImageUtils.compressBitmapQualityAndSave(bitmap, quality, toPath);
		}
		return toPath;
	}

	public static String compressPicture(Context context, Uri tokenPic,
			String toPath) {
		if (StringUtils.isBlank(toPath)) {
			// With no target, a fresh cache path ending in ".jpeg" is generated and the method
			// calls itself once; that path is never blank, so the second call takes the else
			// branch.
			toPath = getTakePicPath(context, "jpeg");
			toPath = compressPicture(context,tokenPic,toPath);
		} else {
			ImageUtils.compressBitmapQualityAndSave(ImageUtils
					.getDecodeStreamBitmapByUri(context, tokenPic, 400, 800),
					DEFAULT_QUALITY, toPath);
		}
		return toPath;
	}

	public static String getTakePicPath(Context context, String suffix) {
		File cacheDir = WidgetFileUtils.getOwnCacheDirectory(context,
				ConfigProperties.PICS_DIR);
		StringBuilder filePathSB = new StringBuilder(cacheDir.getAbsolutePath());
		// Names the file with the current time in milliseconds, so two calls in the same
		// millisecond return the same path.
		filePathSB.append("/").append(new Date().getTime()).append(".")
				.append(suffix);
		return filePathSB.toString();
	}

	/**
	 * 把照片加入Gallery
	 */
	public static void addImageGallery(XWebViewActivity xWebViewActivity,
			File file) {
		addImageGallery(xWebViewActivity, file.getAbsolutePath());
	}

	public static void addImageGallery(XWebViewActivity xWebViewActivity,
			String path) {
		ContentValues values = new ContentValues();
		// The path is registered in the media store as image/jpeg whatever the file's real
		// extension is.
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		xWebViewActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	public static Uri checkPictureType(Context context, String path) {
		Uri result=null;
		// Only .png, .jpg and .jpeg in all lower or all upper case are accepted, so "a.Jpg"
		// returns null.
		if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg")
				|| path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG"))) {
			if(StringUtils.startsWithIgnoreCase(path, "file:///")){
				result=Uri.parse(path);
			}else{
				result=Uri.fromFile(new File(path));				
			}
		}  
		return result;
	}


	@SuppressWarnings("deprecation")
	public static final boolean checkSDcard(Context context) {
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(!flag){
			// The toast uses the application context and asks the user to insert a storage card;
			// the result is only the mount check.
			Toast.makeText(WidgetApplication.getWidgetApplication(),
					"请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();		
		}
		return flag;
	}
	
	/**
	 * 清除缓存目录
	 * 
	 * @return 0，代表删除了0个文件
	 */
	public static int clearCacheFolder(Activity activity) {
		// The cut-off is the current time, so every file modified before this call qualifies for
		// deletion.
		return clearCacheFolder(activity.getCacheDir(), System
				.currentTimeMillis());
	}

	/**
	 * 清除缓存目录
	 * 
	 * @return 清除的文件数目 0，代表删除了 0 个文件
	 */
	private static int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// Children of a subfolder are handled first, so the folder itself can then be
				// deleted if it has emptied; deleted folders count toward the total as well as
				// files.
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete())
							deletedFiles++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	@Deprecated
	@TargetApi(16)
	public static void dd(Intent data) {
		ClipData clipData = data.getClipData();
		if (clipData != null) {
			boolean flag=false;
			Uri result=null;
			Uri[] results = new Uri[clipData.getItemCount()];
			for (int index = 0; index < clipData.getItemCount(); index++) {
				ClipData.Item item = clipData.getItemAt(index);
				XWebUtils.compressPicture(item.getUri().toString());
				if(flag){
					results[index]=result ;
				}
			}
		}
	}

	/**
	 * 获取待下载文件的保存路径
	 */
	public static String getDownloadToPath(Context context, WebDown webDown) {
		String uniqueKey=webDown.getUniqueKey();
		StringBuffer downloadPathSB=new StringBuffer(ConfigProperties.FILE_DIR).append("/download/");
		File downloadBaseDir = WidgetFileUtils.getOwnCacheDirectory(context,downloadPathSB.toString());
		// A blank key puts the file in an "any" subfolder; otherwise the key must resolve inside
		// the download base folder, so a key such as "../x" makes the method return null.
		if(StringUtils.isBlank(uniqueKey)){
			downloadPathSB.append("any");
		}else{
			if(!isInsideDir(downloadBaseDir, new File(downloadBaseDir, uniqueKey))){
				return null;
			}
			downloadPathSB.append(uniqueKey);
		}
		File cacheDir = WidgetFileUtils.getOwnCacheDirectory(context,downloadPathSB.toString());
		downloadPathSB.setLength(0);
		downloadPathSB.append(cacheDir.getAbsolutePath()).append("/").append(
				webDown.getFileName());
		String fileSuffix=webDown.getFileExt();
		// Files without an extension get ".txt"; the finished path is checked again so a file name
		// that climbs out of the folder also yields null.
		if(StringUtils.isBlank(fileSuffix)){
			downloadPathSB.append(".txt").toString();
		}else{
			downloadPathSB.append(".").append(fileSuffix);
		}
		if(!isInsideDir(cacheDir, new File(downloadPathSB.toString()))){
			return null;
		}
		return downloadPathSB.toString();
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links before comparing, and any failure to
			// resolve them counts as outside.
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(dirPath)
					|| filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 获取WebFile的实际保存路径<br>
	 */
	public static String getWebFilePath(Context context ,WebFile webFile){
		String fileType=webFile.getFileType();
		String theFilePath=null;
		// A "download" file reuses the download path rules; an "any" file uses its name as the
		// path unchanged; any other type, including null, gives null.
		if(StringUtils.equalsIgnoreCase(fileType, "download")){
			WebDown webDown=new WebDown();
			webDown.setUniqueKey(webFile.getUniqueKey());
			webDown.setFileExt(webFile.getFileExt());
			webDown.setFileName(webFile.getFileName());
			theFilePath=getDownloadToPath(context,webDown);
		}else if(StringUtils.equalsIgnoreCase(fileType, "any")){
			theFilePath=webFile.getFileName();
		}
		return theFilePath;
	}
	
	public static boolean isSchemaUri(Uri resultUri,String schema){
		// The scheme comparison is exact and case-sensitive, so "FILE" does not match
		// URI_SCHEMA_FILE.
		return StringUtils.equals(resultUri.getScheme(), schema);
	}
	
	@Deprecated
	public static String getRealPathFromUri(Context context,Uri contentUri) {
		Uri result=contentUri;
		if(contentUri!=null){
			String uriStr=contentUri.toString();
			if(uriStr.substring(10, uriStr.length()).startsWith("com.sec.android.gallery3d")){
				WidgetLoger.e("getRealPathFromUri","It's auto backup pic path:" + contentUri.toString());
				return null;
			}
		}
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Asks the content resolver for the media DATA column and returns its value from the
			// first row.
			cursor = context.getContentResolver().query(result, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据Android API版本,来生成真实的路径
	 */
	public static String getUriPath(Context context,Uri uri){
		// Path resolution for every API level is left to the shared URI helper.
		return WidgetAndroid44URIUtils.getPath(context, uri);
	}
	
}
