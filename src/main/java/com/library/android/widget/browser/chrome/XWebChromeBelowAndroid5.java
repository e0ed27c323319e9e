/*
 * Handles the file-chooser activity results for the single-Uri upload callback, mirroring the
 * Uri-array handler. onActivityResult cancels on any non-OK result and otherwise sends each
 * request code to a camera, gallery, file or crop handler. Each handler produces one Uri or null,
 * passes it to getUploadMessage when that callback is set, then calls fileChooserClosed with the
 * same value. Camera and gallery pictures are compressed into a new file first, and the crop
 * handlers start a system crop Activity and deliver its output Uri before the crop finishes.
 */
package com.library.android.widget.browser.chrome;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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
 * 文件选择结果处理（Android 5.0 以下）
 *
 */
public class XWebChromeBelowAndroid5 {

    /**
     * Dispatches like the array variant, except that the camera handler receives the returned
     * Intent and does not read it. A non-OK result cancels and returns before the request code is
     * checked, and an unknown request code does nothing at all.
     */
    public static void onActivityResult(XWebViewActivity xWebViewActivity, int requestCode,
                                        int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            // 如果取消就设置空了选择文件
            xWebViewActivity.getxWebChromeClient().fileChooserCancel();
            return;
        }

        switch (requestCode) {
            // 首页拍照
            case XWebChromeClient.REQ_CAMERA:
                afterCameraPicture(xWebViewActivity, data);
                break;

            case XWebChromeClient.REQ_CHOOSE:// 首页相册
                afterChoosePicture(xWebViewActivity, data);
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
    public static void afterCameraPicture(XWebViewActivity xWebViewActivity, Intent data) {
        Bitmap bitmap = null;
        Uri result = null;
        // The source is always the activity's token picture; the type check runs on the
        // destination path, and when it returns null no file is written or added to the gallery
        // and the page receives null.
        bitmap = ImageUtils.getLoacalBitmap(xWebViewActivity.getTokenPicPath(), 400, 800);
        String toPath = BasicConstants.getImageCompressPath(xWebViewActivity.getTokenPicPath());
        if (XWebUtils.checkPictureType(xWebViewActivity, toPath) != null) {
            ImageUtils.compressBitmapQualityAndSave(bitmap, XWebUtils.DEFAULT_QUALITY, toPath);
            // 拷贝到相册
            XWebUtils.addImageGallery(xWebViewActivity, xWebViewActivity.getTokenPicPath());
            XWebUtils.addImageGallery(xWebViewActivity, toPath);
            result = Uri.fromFile(new File(toPath));
        }
        if (xWebViewActivity.getxWebChromeClient().getUploadMessage() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadMessage().onReceiveValue(result);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 使用照相机后处理裁剪
     */
    public static void afterCameraCrop(XWebViewActivity xWebViewActivity, Intent data) {
        Bitmap bitmap = null;
        Uri result = null;
        // Unlike the array variant, the crop here starts from the compressed copy rather than the
        // original; when the type check fails, no crop starts and null is delivered.
        bitmap = ImageUtils.getLoacalBitmap(xWebViewActivity.getTokenPicPath(), 400, 800);
        String toPath = BasicConstants.getImageCompressPath(xWebViewActivity.getTokenPicPath());
        if (XWebUtils.checkPictureType(xWebViewActivity, toPath) != null) {
            ImageUtils.compressBitmapQualityAndSave(bitmap, XWebUtils.DEFAULT_QUALITY, toPath);
            result = startCropActivity(xWebViewActivity, Uri.fromFile(new File(toPath)));
        }
        if (xWebViewActivity.getxWebChromeClient().getUploadMessage() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadMessage().onReceiveValue(result);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 使用相册获取图片
     */
    public static void afterChoosePicture(XWebViewActivity xWebViewActivity, Intent data) {
        // Uses the default quality, while the gallery crop compresses at 20.
        Uri result = afterChoosePicCompress(xWebViewActivity, data.getData(), XWebUtils.DEFAULT_QUALITY);
        if (xWebViewActivity.getxWebChromeClient().getUploadMessage() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadMessage().onReceiveValue(result);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 使用相册的处理裁剪
     */
    public static void afterPictureCrop(XWebViewActivity xWebViewActivity, Intent data) {
        Uri uri = data.getData();
        // When the result Intent has no Uri, nothing is sent: no value, no close and no cancel.
        if (uri != null) {
            try {
                // Compression at quality 20 comes before the crop; an exception, including one
                // from cropping a null compression result, becomes fileChooserCancel.
                Uri result = startCropActivity(xWebViewActivity, afterChoosePicCompress(xWebViewActivity, uri, 20));
                if (xWebViewActivity.getxWebChromeClient().getUploadMessage() != null) {
                    xWebViewActivity.getxWebChromeClient().getUploadMessage().onReceiveValue(result);
                }
                xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
            } catch (Exception e) {
                xWebViewActivity.getxWebChromeClient().fileChooserCancel();
            }
        }
    }

    private static Uri afterChoosePicCompress(XWebViewActivity xWebViewActivity, Uri data, int quality) {
        // A Uri whose path names no existing file is resolved through MediaStore; a null Uri or
        // null path throws here.
        String tokenPicPath = data.getPath();
        File file = new File(tokenPicPath);
        if (!file.exists()) {
            String[] proj = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.MINI_THUMB_MAGIC};
            // These two log lines are fixed text and carry no data from the query.
            WidgetLoger.e("ImageColumns", "_data");
            WidgetLoger.e("Media", "_data");
            // A null cursor ends the method with null; an empty one leaves the path null and sends
            // the picture down the Uri branch below.
            Cursor cursor = xWebViewActivity.managedQuery(data, proj, null, null, null);
            if (null == cursor) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            tokenPicPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }

        Uri result = null;
        String toPath = XWebUtils.getTakePicPath(xWebViewActivity, "jpeg");
        // With no path, the picture is compressed from the Uri and the target is returned without
        // a type check; with a path, only a type that checkPictureType accepts is compressed, at
        // the given quality, into a new jpeg path.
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
        // When there is no Uri, the checks are skipped and null is delivered.
        Uri result = data.getData();
        if (result != null) {
            // 获取文件大小， 如果是从内存卡选择的文件，result是
            // content://com.android.externalstorage.documents/document/XXX
            // 等
            long lenth = 0;
            // content Uris are resolved to a file path by getUriPath before measuring; other
            // schemes use the Uri path.
            if (XWebUtils.isSchemaUri(result, "content")) {
                lenth = WidgetFileUtils.getFileLengthB(XWebUtils.getUriPath(xWebViewActivity, result));
            } else {
                lenth = WidgetFileUtils.getFileLengthB(result.getPath());
            }
            // The default cap is 50 MiB (52,428,800 bytes), replaced by a numeric
            // choose.file.length.max; a missing or bad value is logged and ignored.
            long maxFileLength = 50 * 1024 * 1024;
            try {
                maxFileLength = Long.parseLong(WidgetsPropertiesUtils
                        .getProperty("choose.file.length.max"));
            } catch (Exception e) {
                WidgetLoger.e("choose.file.length.max", e);
            }
            // An out-of-range file sets the result to null and shows a toast; with no else branch,
            // a file of 1 byte up to the cap keeps its original Uri, so a 2 MiB file under the
            // default cap passes unchanged.
            if (lenth > maxFileLength) {
                result = null;
                WidgetDialogUtils.showToast(xWebViewActivity, "选择文件超过最大" + WidgetFileUtils.sizeFormatFileSize(maxFileLength) + ",重新选择。");
            } else if (lenth <= 0) {
                result = null;
                WidgetDialogUtils.showToast(xWebViewActivity, "选择文件不存在");
            }
        }

        if (xWebViewActivity.getxWebChromeClient().getUploadMessage() != null) {
            xWebViewActivity.getxWebChromeClient().getUploadMessage().onReceiveValue(result);
        }
        xWebViewActivity.getxWebChromeClient().fileChooserClosed(result);
    }

    /**
     * 开始裁剪
     */
    public static Uri startCropActivity(XWebViewActivity xWebViewActivity, Uri uri) {
        // Same crop request as the array variant: square aspect, 100 by 100 output, PNG, face
        // detection off.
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
        String newPath = XWebUtils.compressPicture(uri.getPath());
        Uri newUri = Uri.fromFile(new File(newPath));
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
        } catch (Exception e) {
            WidgetLoger.e("", e.getMessage());
        }
        intent.putExtra("return-data", true);
        // The crop runs asynchronously under request code 4, and the returned Uri is handed on
        // before any crop output exists.
        xWebViewActivity.startActivityForResult(intent, 4);
        return newUri;
    }

}
