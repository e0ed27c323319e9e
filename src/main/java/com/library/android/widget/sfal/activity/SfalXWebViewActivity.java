/*
 * Lets a web page take a photo or pick an image, then compresses and crops it and reports the
 * resulting file path to JavaScript. cameraPicture writes the capture to tokenPicPath, and
 * choosePicture opens an image chooser. onActivityResult routes on request code. For
 * REQ_CAMERA_CROP it compresses the captured file and starts cropping, and for REQ_PICTURE_CROP it
 * compresses the picked image and starts cropping. For REQ_CROP it takes the crop result and
 * passes its path to the page. jsonParams, set by the caller, goes unchanged into every JavaScript
 * callback. Error-page results and cancelled file-input picks go to the base class.
 */
package com.library.android.widget.sfal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.photo.utils.ImageUtils;
import com.library.android.widget.sfal.browser.SfalXWebJsBridge;
import com.library.android.widget.sfal.utils.SfalXWebUtilsAboveAndroid5;

import java.io.File;

/**
 * 在XWebViewActivity基础上封装
 */
public class SfalXWebViewActivity extends XWebViewActivity{
    /**
     * These codes and ERROR_ACTIVITY_REQUSET_CODE choose the branches in onActivityResult, so they
     * must differ from each other and from the codes given to cameraPicture and choosePicture.
     */
    public static final int REQ_CAMERA_CROP = 206;//相机裁剪
    public static final int REQ_PICTURE_CROP = 207;//图片裁剪
    public static final int REQ_CROP = 208;//确认结果
    /**
     * One callback builder per activity, used to build every JavaScript callback string sent back
     * to the page.
     */
    private SfalXWebJsBridge.SfalJsCallBack jsCallBack = new SfalXWebJsBridge.SfalJsCallBack();
    /**
     * May still be null when a result arrives if setJsonParams was never called; it is passed
     * through as is.
     */
    private JSONObject jsonParams;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The error page's code is handled whatever the result. RESULT_OK hides the web view and
        // reloads the failing URL, and any other result closes the activity.
        if(requestCode == ERROR_ACTIVITY_REQUSET_CODE){//webview错误页重新加载url
            if(resultCode == RESULT_OK){
                getmXWebView().setVisibility(View.INVISIBLE);
                refreshFailingUrl();
            }else{//主动退出
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }else if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQ_CAMERA_CROP:// 裁剪完成
                    afterCameraCrop(data);
                    break;
                case REQ_PICTURE_CROP:
                    afterPictureCrop(data);
                    break;
                case REQ_CROP:
                    //拍摄文件处理
                    if(data != null){
                        String filePath;
                        // With no URI in the result, the bitmap in the "data" extra is saved to a
                        // fresh jpeg path, and that path is reported.
                        if(data.getData() == null) {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            filePath = XWebUtils.getTakePicPath(this, "jpeg");
                            WidgetFileUtils.saveBitmapFile(bitmap, filePath);
                        }else{
                            // The URI's path part is reported as the file path.
                            filePath = data.getData().getPath();
                        }
                        execJs(getSfalJsCallBack().getJsCallbackFileChooseClick(filePath,jsonParams));
                    }else{
                        // A crop result with no intent still answers the page, with an empty path.
                        execJs(getSfalJsCallBack().getJsCallbackFileChooseClick("",jsonParams));
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }else if(getxWebChromeClient().getUploadMessage() != null || getxWebChromeClient().getUploadCallbackAboveL() != null){
            // A cancelled pick for the page's file input answers its chooser.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 强制 更新
     * @param jsCallback
     */
    @Override
    public void forceUpdate(String jsCallback) {

    }

    @Override
    public void cameraPicture(int requestCode) {
        // Stored in the inherited field so that afterCameraCrop can find the captured file when
        // the result comes back.
        tokenPicPath = XWebUtils.getTakePicPath(this, "jpeg");
        File out = new File(tokenPicPath);
        // The camera app writes directly to this file, so its directory must exist beforehand.
        out.getParentFile().mkdirs();
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(out);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  //0代表低质量，1代表高质量
        startActivityForResult(imageCaptureIntent, requestCode);
    }

    @Override
    public void choosePicture(int requestCode) {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        // The chooser has no title, so the system uses its default.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 拍照后压缩处理
     *
     * @param data
     */
    private void afterCameraCrop(Intent data) {
        // Reads the file saved by cameraPicture, so this branch expects the capture that
        // cameraPicture started.
        Bitmap bitmap = ImageUtils.getLoacalBitmap(tokenPicPath, 400, 800);

        String toPath = BasicConstants.getImageCompressPath(tokenPicPath);
        // The bitmap is compressed and cropping starts only when checkPictureType gives a non-null
        // result for the target path; otherwise nothing is reported to the page.
        if (XWebUtils.checkPictureType(this, toPath) != null) {
            ImageUtils.compressBitmapQualityAndSave(bitmap, XWebUtils.DEFAULT_QUALITY, toPath);
            //进行裁剪工作
            SfalXWebUtilsAboveAndroid5.startCropActivity(this, Uri.fromFile(new File(toPath)));
        }
    }

    public void afterPictureCrop(Intent data) {
        // data is dereferenced without a check, so callers must pass a non-null intent.
        Uri dataUri = data.getData();
        // A result with no URI produces neither a crop nor a JavaScript callback.
        if (dataUri != null){
            Uri compressed = SfalXWebUtilsAboveAndroid5.afterChoosePicCompress(this, dataUri, 20);
            // A picture that the compress step refuses (not png or jpeg) is not cropped either.
            if (compressed == null) {
                execJs(getSfalJsCallBack().getJsCallbackFileChooseClick("",jsonParams));
            } else {
                SfalXWebUtilsAboveAndroid5.startCropActivity(this, compressed);
            }
        }
    }

    public SfalXWebJsBridge.SfalJsCallBack getSfalJsCallBack() {
        return jsCallBack;
    }

    /**
     * Exposes the params that every file-choose callback sends back to the page.
     */
    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }
}
