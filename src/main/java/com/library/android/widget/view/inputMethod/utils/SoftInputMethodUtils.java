/*
 * Helpers behind a soft input panel's media actions: they start the system camera, image picker
 * and file picker for a fragment, turn returned paths or URIs into image paths or URIs, compress
 * images into the app cache, add images to the media store, check external storage and delete old
 * cache files. Camera and picker calls only launch intents. Their results come back through the
 * fragment's activity result under the given request code, and the path and compression helpers
 * are applied after that. Captured and generated compressed images share one naming scheme: a file
 * in a cache directory named after the current time in milliseconds.
 */
package com.library.android.widget.view.inputMethod.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.photo.utils.ImageUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetAndroid44URIUtils;
import com.library.android.widget.view.inputMethod.fragment.SoftInputMethodFragment;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class SoftInputMethodUtils {
    // Schema
    public static final String URI_SCHEMA_CONTENT = "content";
    public static final String URI_SCHEMA_FILE = "file";
    public static final String URI_SCHEMA_OTHER = "other";

    /**
     * Quality used by the overloads that take no quality argument.
     */
    public static final int DEFAULT_QUALITY = 100;

    /**
     * 压缩图片
     */
    public static String compressPicture(String tokenPicPath) {
        // BasicConstants derives the destination from the source path. If it returns blank, the
        // three-argument overload writes nothing and null comes back.
        String toPath = BasicConstants.getImageCompressPath(tokenPicPath);
        return compressPicture(tokenPicPath, toPath, DEFAULT_QUALITY);
    }

    /**
     * 压缩图片 指定质量
     */
    public static String compressPicture(String tokenPicPath, String toPath, int quality) {
        // A blank destination short-circuits: nothing is decoded or written, and the caller gets
        // null instead of a path.
        if (StringUtils.isBlank(toPath)) {
            toPath = null;
        } else {
            // 400 and 800 are passed to ImageUtils as the width and height bounds for decoding,
            // before the bitmap is re-encoded at the given quality.
            int width = 400;
            int height = 800;
            Bitmap bitmap = ImageUtils.getLoacalBitmap(tokenPicPath, width, height);
            ImageUtils.compressBitmapQualityAndSave(bitmap, quality, toPath);
        }
        return toPath;
    }

    /**
     * 压缩图片 指定质量
     */
    public static String compressPicture(Context context, Uri tokenPic, String toPath) {
        String result = null;
        // With no destination, a fresh jpeg path in the cache is generated and the method calls
        // itself once. That path is never blank, so the recursion ends in the else branch.
        if (StringUtils.isBlank(toPath)) {
            result = compressPicture(context, tokenPic, getTakePicPath(context, "jpeg"));
        } else {
            ImageUtils.compressBitmapQualityAndSave(
                    ImageUtils.getDecodeStreamBitmapByUri(context, tokenPic, 400, 800),
                    DEFAULT_QUALITY, toPath);
            result = toPath;
        }
        return result;
    }

    /**
     * Builds the path as the PICS_DIR cache folder, then "/", then the current epoch millis, then
     * "." and the suffix, for example a name like 1234.jpeg. Two calls in the same millisecond
     * yield the same path.
     */
    public static String getTakePicPath(Context context, String suffix){
        File cacheDir = WidgetFileUtils.getOwnCacheDirectory(context, ConfigProperties.PICS_DIR);
        StringBuilder filePathSB = new StringBuilder(cacheDir.getAbsolutePath());
        filePathSB.append("/").append(new Date().getTime()).append(".").append(suffix);
        return filePathSB.toString();
    }

    /**
     * 添加图片到相册
     *
     * @param tokenPic 图片对象
     */
    public static void addImageGallery(BasicActivity basicActivity, File tokenPic) {
        addImageGallery(basicActivity, tokenPic.getAbsolutePath());
    }

    /**
     * 添加图片到相册
     *
     * @param tokenPicPath 图片路径
     */
    public static void addImageGallery(BasicActivity basicActivity, String tokenPicPath) {
        // Only the file path and a fixed image/jpeg MIME type are recorded, whatever the file's
        // real format. The row URI returned by insert is discarded.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, tokenPicPath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        basicActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The comparison tolerates a null scheme, but resultUri itself must not be null.
     */
    public static boolean isSchemaUri(Uri resultUri, String schema) {
        return StringUtils.equals(resultUri.getScheme(), schema);
    }

    /**
     * 通过Context和Uri查询真实地址，自动备份图库的Uri返回null
     *
     * @param context 上下文
     * @param contentUri 系统解析建议使用{@link WidgetAndroid44URIUtils#getPath(Context, Uri)}
     */
    @Deprecated
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            // The first ten characters of the URI string are dropped before matching, so a URI
            // string shorter than ten characters throws here. A match on the fixed prefix is
            // logged and returns null without any query.
            String patch = contentUri.toString();
            patch = patch.substring(10, patch.length());
            if (patch.startsWith("com.sec.android.gallery3d")) {
                WidgetLoger.e("getRealPathFromUri", "It's auto backup pic path:" + contentUri.toString());
                return result;
            }
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Only the DATA column is requested. A null contentUri skips the prefix check above
            // and comes straight to this query.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // No cursor or no row gives null. Throws IllegalArgumentException if the provider has
            // no DATA column; the finally block still closes the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据URI返回地址，并兼容4.4版本
     */
    public static String getUriPath(Context context, Uri uri) {
        // Resolution is delegated to WidgetAndroid44URIUtils.getPath, the call that the deprecated
        // method's docs point to.
        return WidgetAndroid44URIUtils.getPath(context, uri);
    }


    /**
     * 使用系统接口，从相机获取拍摄照片，并填充到编辑域
     */
    public static String cameraPicture(SoftInputMethodFragment softInputMethodFragment, int requestCode) {
        // The path is chosen before the camera runs and returned at once. The camera writes the
        // image there through EXTRA_OUTPUT, so the caller must keep this path to find the image in
        // onActivityResult.
        String tokenPicPath = SoftInputMethodUtils.getTakePicPath(softInputMethodFragment.getBasicActivity(), "jpeg");
        File out = new File(tokenPicPath);
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(out);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 设置视频文件的质量.0为最低质量.1为最高质量
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        softInputMethodFragment.startActivityForResult(imageCaptureIntent, requestCode);
        return tokenPicPath;
    }

    /**
     * 使用系统接口，从图库获取图片，并填充到编辑域
     */
    public static void choosePicture(SoftInputMethodFragment softInputMethodFragment, int requestCode) {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.setType("image/*"); // 查看类型
        // A chooser with no title wraps the GET_CONTENT request. The picked content Uri comes back
        // in the fragment's onActivityResult under requestCode, ready for getUriPath.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        softInputMethodFragment.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 使用系统接口，从文件系统获取文件，并填充到编辑域
     */
    public static void chooseFile(SoftInputMethodFragment softInputMethodFragment, int requestCode) {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        // This follows the same flow as choosePicture, except that any MIME type may be picked.
        innerIntent.setType("*/*"); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        softInputMethodFragment.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 判断是否为像素图片格式，并返回Uri
     *
     * @param path 文件路径
     * @return 图片Uri，非图片返回null
     */
    public static Uri checkPictureType(Context context, String path) {
        Uri result = null;
        if (path != null) {
            // Extension matching is case-sensitive per spelling: "a.jpg" and "a.JPG" pass, while
            // "a.Jpg" or "a.gif" give null.
            if (path.endsWith(".png") || path.endsWith(".PNG")
                    || path.endsWith(".jpg") || path.endsWith(".JPG")
                    || path.endsWith(".jpeg") || path.endsWith(".JPEG")) {
                if (StringUtils.startsWithIgnoreCase(path, "file:///")) {
                    result = Uri.parse(path);
                } else {
                    result = Uri.fromFile(new File(path));
                }
            }
        }
        return result;
    }

    public static final boolean checkSDcard(Context context) {
        // Only MEDIA_MOUNTED passes. Every other storage state shows the toast through the
        // application context and returns false.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(WidgetApplication.getWidgetApplication(), "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    // **************清除组件*****************************
    /**
     * 清除临时文件
     *
     * @return 删除的文件数
     */
    public static int clearCacheFolder(Activity activity) {
        // Passing the current time as the cutoff makes every cache entry last modified before this
        // call eligible for deletion.
        return clearCacheFolder(activity.getCacheDir(), System.currentTimeMillis());
    }

    /**
     * Description:递归删除文件夹
     * @param dir 缓存文件夹地址
     * @param numDays 时间戳，早于该时间修改的文件被删除
     * @return 删除的文件数
     */
    private static int clearCacheFolder(File dir, long numDays) {
        // The walk is depth-first. A child directory is emptied first, then deleted only if its
        // own timestamp is older than the cutoff and the delete succeeds, which fails while it
        // still holds files. The count includes both files and directories. Any exception,
        // including a null listing, stops the walk and returns the count reached so far.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

}
