/*
 * Handles the results that come back to the web view activity after the page's file chooser opened
 * the camera, the gallery, a file picker or a crop, and hands them to the Uri-array upload
 * callback. onActivityResult sends any cancelled result straight to fileChooserCancel and passes
 * each OK result, by request code, to one after* handler. Each handler turns the returned Intent
 * into an array of Uris, or null when nothing usable came out. It delivers that array to
 * getUploadCallbackAboveL when that callback is set, then calls fileChooserClosed with the last
 * single Uri it computed. Pictures are compressed into a new file before delivery, and the crop
 * paths also start a system crop Activity and deliver its output Uri at once.
 */
package com.library.android.widget.browser.chrome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.basic.config.WidgetsPropertiesUtils;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.photo.utils.ImageUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetDialogUtils;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Has only static methods and no fields; all shared state lives on the XWebViewActivity and its
 * chrome client.
 */
public class XWebChromeAboveAndroid5 {

    /**
     * Request codes are XWebChromeClient's REQ_CAMERA, REQ_CHOOSE and REQ_FILE for camera,
     * gallery and file, and its REQ_CAMERA_CROP and REQ_PICTURE_CROP for camera and gallery crop.
     * Any other code is ignored, and the chooser is neither closed nor cancelled.
     */
    public static void onActivityResult(XWebViewActivity xWebViewActivity, int requestCode,
                                        int resultCode, Intent data) {
        // A non-OK result code cancels before the request code is looked at, so no handler runs
        // for it.
        if (Activity.RESULT_OK != resultCode) {
            // 如果取消就设置空了选择文件
            xWebViewActivity.getxWebChromeClient().fileChooserCancel();
            return;
        }

        switch (requestCode) {
            // 首页拍照
            case XWebChromeClient.REQ_CAMERA:
                // The camera case does not read data and builds its own Intent holding only the
                // token picture's file Uri, so afterCameraPicture finds no ClipData and takes its
                // single-Uri branch.
                Intent cameraData = new Intent();
                Uri result = Uri.fromFile(new File(xWebViewActivity.getTokenPicPath()));
                cameraData.setData(result);
                afterCameraPicture(xWebViewActivity, cameraData);
                break;

            case XWebChromeClient.REQ_CHOOSE:// 首页相册
                afterChoosePicture(xWebViewActivity, data, XWebUtils.DEFAULT_QUALITY);
                break;

            case XWebChromeClient.REQ_FILE:// 文件
                afterChooseFile(xWebViewActivity, data);
                break;

            // 首页拍照裁剪
            case XWebChromeClient.REQ_CAMERA_CROP:
                afterCameraCrop(xWebViewActivity, data);
                break;

            // 首页相册裁剪
            case XWebChromeClient.REQ_PICTURE_CROP:
                afterPictureCrop(xWebViewActivity, data);
                break;
            default:
                break;
        }
    }

    /**
     * 使用照相机获取图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void afterCameraPicture(XWebViewActivity xWebViewActivity, Intent data) {
        // 文件处理
        Uri[] results = null;
        Uri result = null;

        // Both sources are read: ClipData gives one slot per item, and a non-null data string
        // replaces that array with a single Uri when its compression succeeds; a clip item that
        // fails compression leaves a null slot.
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                result = afterCameraPictureCompress(xWebViewActivity, item.getUri().toString());
                if (result != null) {
                    results[i] = result;
                }
            }
        }
        if (dataString != null) {
            result = afterCameraPictureCompress(xWebViewActivity, dataString);
            if (result != null) {
                results = new Uri[]{result};
            }
        }

        // results stays null when nothing compressed, so the page receives null; the Uri passed to
        // fileChooserClosed is the last one computed, which is null when the data string was
        // present but its compression failed.
        if (xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL()
                    .onReceiveValue(results);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /***
     * 拍完照之后对于图片的压缩
     */
    private static Uri afterCameraPictureCompress(XWebViewActivity xWebViewActivity, String tokenPicPath) {
        Bitmap bitmap = null;
        Uri result = null;
        // The tokenPicPath argument is not read: the bitmap always comes from the activity's token
        // picture path, so every call compresses that same file.
        bitmap = ImageUtils.getLoacalBitmap(xWebViewActivity.getTokenPicPath(), 400, 800);
        String toPath = BasicConstants.getImageCompressPath(xWebViewActivity.getTokenPicPath());
        // The type check runs on the destination path from getImageCompressPath, not on the
        // source; when it returns null, nothing is written or added to the gallery and null is
        // returned, though the bitmap has already been loaded.
        if (XWebUtils.checkPictureType(xWebViewActivity, toPath) != null) {
            ImageUtils.compressBitmapQualityAndSave(bitmap, XWebUtils.DEFAULT_QUALITY, toPath);
            // 拷贝到相册
            XWebUtils.addImageGallery(xWebViewActivity, xWebViewActivity.getTokenPicPath());
            XWebUtils.addImageGallery(xWebViewActivity, toPath);
            result = Uri.fromFile(new File(toPath));
        }
        return result;
    }

    /**
     * 使用相册获取图片
     */
    public static void afterChoosePicture(XWebViewActivity xWebViewActivity, Intent data, int quality) {
        Uri[] results = null;
        // A picked picture becomes an array of one; when compression yields null, results stays
        // null and the page gets null.
        Uri result = afterChoosePicCompress(xWebViewActivity, data.getData(), quality);

        if (result != null) {
            results = new Uri[]{result};
        }

        if (xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL()
                    .onReceiveValue(results);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /***
     * 选择图片之后对于图片的压缩
     */
    private static Uri afterChoosePicCompress(XWebViewActivity xWebViewActivity, Uri data, int quality) {
        // The Uri path is tried as a file path first; when no file exists there, as with a content
        // Uri, the path is looked up in MediaStore's DATA column instead; a null Uri or null path
        // throws here.
        String tokenPicPath = data.getPath();
        File file = new File(tokenPicPath);
        if (!file.exists()) {
            String[] proj = {MediaStore.Images.Media.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = xWebViewActivity.managedQuery(data, proj, null, null, null);
            // A null cursor ends the method with null; an empty cursor leaves the path null, which
            // sends the picture down the Uri-based branch below.
            if (null == cursor) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            tokenPicPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }
        Uri result = null;
        String toPath = XWebUtils.getTakePicPath(xWebViewActivity, "jpeg");
        // With no usable path, the picture is compressed straight from the Uri and the target is
        // returned without any type check; with a path, only a type that checkPictureType accepts
        // is compressed, at the given quality, into a new jpeg path from getTakePicPath.
        if (StringUtils.isBlank(tokenPicPath)) {
            XWebUtils.compressPicture(xWebViewActivity, data, toPath);
            result = Uri.fromFile(new File(toPath));
        } else {
            if (XWebUtils.checkPictureType(xWebViewActivity, tokenPicPath) != null) {
                XWebUtils.compressPicture(tokenPicPath, toPath, quality);
                result = Uri.fromFile(new File(toPath));
            }
        }
        return result;
    }

    /**
     * 获取文件
     */
    public static void afterChooseFile(XWebViewActivity xWebViewActivity, Intent data) {
        Uri[] results = null;
        // When there is no Uri, the size checks are skipped and results stays null, so the page
        // receives null.
        Uri result = data.getData();
        if (result != null) {
            // 获取文件大小， 如果是从内存卡选择的文件，result是
            // content://com.android.externalstorage.documents/document/XXX
            // 等
            long lenth = 0;
            // content Uris, such as document-provider ones, are first resolved to a file path by
            // getUriPath; other schemes are measured through the Uri path directly.
            if (XWebUtils.isSchemaUri(result, "content")) {
                lenth = WidgetFileUtils.getFileLengthB(XWebUtils.getUriPath(xWebViewActivity, result));
            } else {
                lenth = WidgetFileUtils.getFileLengthB(result.getPath());
            }
            // The default cap is 50 MiB (52,428,800 bytes), and a numeric choose.file.length.max
            // replaces it; a missing or non-numeric value is logged and the default is kept. For
            // example, a value of 10485760 makes a 12 MiB file fail the check below.
            long maxFileLength = 50 * 1024 * 1024;
            try {
                maxFileLength = Long.parseLong(WidgetsPropertiesUtils
                        .getProperty("choose.file.length.max"));
            } catch (Exception e) {
                WidgetLoger.e("choose.file.length.max", e);
            }
            // A rejected file sets result to null, so both the callback and fileChooserClosed see
            // nothing, and a toast asks the user to choose again; only a length from 1 byte to the
            // cap is delivered.
            if (lenth > maxFileLength) {
                result = null;
                WidgetDialogUtils.showToast(xWebViewActivity, "选择文件超过最大" + WidgetFileUtils.sizeFormatFileSize(maxFileLength) + "，重新选择。");
            } else if (lenth <= 0) {
                result = null;
                WidgetDialogUtils.showToast(xWebViewActivity, "选择文件是空文件，重新选择。");
            } else {
                results = new Uri[]{result};
            }
        }

        if (xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL()
                    .onReceiveValue(results);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 使用照相机后处理裁剪
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void afterCameraCrop(XWebViewActivity xWebViewActivity, Intent data) {
        // data is not read; the crop source is the uncompressed token picture, and the data string
        // of this file Uri is never blank, so the crop always starts.
        Intent cameraData = new Intent();
        Uri result = Uri.fromFile(new File(xWebViewActivity.getTokenPicPath()));
        cameraData.setData(result);
        Uri[] results = null;
        String dataString = cameraData.getDataString();
        if (StringUtils.isNotBlank(dataString)) {
            // startCropActivity only launches the crop and returns its output Uri at once, so the
            // page gets that Uri before the crop Activity has written the file.
            result = startCropActivity(xWebViewActivity, result);
            if (result != null) {
                results = new Uri[]{result};
            }
        }

        if (xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL()
                    .onReceiveValue(results);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 使用相册的处理裁剪
     */
    public static void afterPictureCrop(XWebViewActivity xWebViewActivity, Intent data) {
        Uri[] results = null;
        try {
            // The picked picture is compressed at quality 20 and then cropped; any exception on
            // the way, such as a null gallery Uri or a null compression result reaching
            // startCropActivity, ends in fileChooserCancel instead of a delivered value.
            Uri result = startCropActivity(xWebViewActivity, afterChoosePicCompress(xWebViewActivity, data.getData(), 20));
            if (result != null) {
                results = new Uri[]{result};
            }

            if (xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL() != null) {
                xWebViewActivity.getxWebChromeClient().getUploadCallbackAboveL()
                        .onReceiveValue(results);
            }
            xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
        } catch (Exception e) {
            xWebViewActivity.getxWebChromeClient().fileChooserCancel();
        }
    }

    /**
     * 开始裁剪
     */
    public static Uri startCropActivity(XWebViewActivity xWebViewActivity, Uri uri) {
        // Requests a square 1:1 crop with a 100 by 100 output in PNG and face detection off, all
        // sent as extras read by whichever Activity handles the crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪：打开的Intent所显示的View可裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪输出大小
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);

        intent.putExtra("noFaceDetection", true);// 关闭人脸检测
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // 输出路径
        String newPath = BasicConstants.getImageCompressPath(uri.getPath());
        Uri newUri = Uri.fromFile(new File(newPath));
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
        } catch (Exception e) {
            WidgetLoger.e("", e.getMessage());
        }
        intent.putExtra("return-data", true);
        // The launch is asynchronous under request code 4, so the returned Uri names where the
        // crop is asked to write, not a file that exists yet.
        xWebViewActivity.startActivityForResult(intent, 4);
        return newUri;
    }

}
