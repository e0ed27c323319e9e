/*
 * Bridges WebView chrome events to the hosting XWebViewActivity. Page load progress drives the
 * activity's progress bar and calls viewDidAppear on completion, and JavaScript alerts and prompts
 * are cancelled. File-chooser requests come in through the legacy single-Uri openFileChooser
 * overloads or the array-based onShowFileChooser. Each stores its callback in a public field and
 * then goes through fileChooserByAcceptType, which either shows a choice dialog or hands a request
 * code to the activity's camera and picker methods. fileChooserCancel and fileChooserClosed clear
 * whichever callback is held and report the chosen path, or an empty string, back to the page
 * through execJs.
 */
package com.library.android.widget.browser.chrome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.utils.XWebUtils;

public class XWebChromeClient extends WebChromeClient {
    /**
     * Host activity supplying the web view, its progress bar, the pickers and execJs; set in the
     * constructor.
     */
    protected XWebViewActivity activity;
    /**
     * Callback stored by the legacy openFileChooser overloads; it takes one Uri and is nulled by
     * fileChooserClosed.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Callback stored by onShowFileChooser; it takes a Uri array. When both callbacks are set, the
     * cancel and close paths act on mUploadMessage first.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Request codes handed to the activity's camera and picker calls; in decimal, 0xCB, 0xCC and
     * 0xCD are 203, 204 and 205.
     */
    public static final int FILECHOOSER_RESULTCODE = 0xCA;
    public static final int REQ_CAMERA = 0xCB;
    public static final int REQ_CHOOSE = 0xCC;
    public static final int REQ_FILE = 0xCD;
    // Apart from SfalXWebViewActivity's own crop codes (206 to 208).
    public static final int REQ_CAMERA_CROP = 0xD1;
    public static final int REQ_PICTURE_CROP = 0xD2;

    public XWebChromeClient(XWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is filled and hidden 500 ms later through runOnUiThread, while
        // viewDidAppear runs at once, before the bar hides.
        if (newProgress == 100) {
            activity.getmXWebView().getProgressBar().setProgress(newProgress);
            Handler timer = new Handler();
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getmXWebView().getProgressBar().setVisibility(View.GONE);
                        }
                    });
                }
            }, 500);
            activity.viewDidAppear();
        } else {
            // Re-shows a bar that an earlier completed load hid.
            if (activity.getmXWebView().getProgressBar().getVisibility() == View.GONE)
                activity.getmXWebView().getProgressBar().setVisibility(View.VISIBLE);
            // Small values are floored at 25 so the bar visibly starts: 10 displays as 25, and 60
            // displays as 60.
            activity.getmXWebView().getProgressBar().setProgress(newProgress <= 25 ? 25 : newProgress);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The JsResult is cancelled first, so the page's alert call is answered without user
        // input; the return value is left to the default handler.
        result.cancel();
        return super.onJsAlert(view, url, message, result);
    }

    // Prompts are consumed without showing a dialog; the page's prompt returns null.
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        fileChooserByAcceptType(acceptType);
    }

    /**
     * The capture argument is ignored; only the accept type decides the chooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;
        if (fileChooserParams.getAcceptTypes().length > 0)
            fileChooserByAcceptType(fileChooserParams.getAcceptTypes()[0]);
        else
            fileChooserByAcceptType("*/*");
        return true;
    }

    /**
     * The ACCEPT_TYPE codes from matchAcceptType pick a chooser; any other code cancels at once so
     * the pending callback is released.
     */
    protected void fileChooserByAcceptType(String acceptType) {
        Integer acceptFileType = XWebUtils.matchAcceptType(acceptType);
        // A null match becomes 0, so the switch does not throw while unboxing a null Integer.
        switch (acceptFileType == null ? 0 : acceptFileType) {
            case XWebUtils.ACCEPT_TYPE_SHOOT:
                openCamera();
                break;
            case XWebUtils.ACCEPT_TYPE_PIC:
                fileChooserPicture();
                break;
            case XWebUtils.ACCEPT_TYPE_ALL:
                choseFile();
                break;
            case XWebUtils.ACCEPT_TYPE_CROP:
                chooseImageForCrop();
                break;
            case XWebUtils.ACCEPT_TYPE_SHOOT_FILE:
                fileChooserFile();
                break;
            default:
                fileChooserCancel();
                break;
        }
    }

    //选择图片
    protected final void fileChooserPicture() {
        // When checkSDcard fails, the request is cancelled at once so the page is not left waiting
        // on its callback.
        if (XWebUtils.checkSDcard(activity)) {
            String[] selectPicTypeStr = {"拍照", "相册"};
            // Tapping an item dismisses the dialog without firing the cancel listener; only a back
            // press or a touch outside cancels and releases the callback.
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: // 拍照
                                    openCamera();
                                    break;
                                case 1: // 从图库中选择图片
                                    chosePic();
                                    break;
                            }
                        }
                    }).create();
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    fileChooserCancel();
                }
            });
            dlg.show();
        } else {
            fileChooserCancel();
        }
    }

    //选择文件
    protected final void fileChooserFile() {
        if (XWebUtils.checkSDcard(activity)) {
            // Same flow as fileChooserPicture, except that the second item opens the generic file
            // picker instead of the gallery.
            String[] selectPicTypeStr = {"拍照", "上传文件"};
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: // 拍照
                                    openCamera();
                                    break;
                                case 1: // 文件
                                    choseFile();
                                    break;
                            }
                        }
                    }).create();
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    fileChooserCancel();
                }
            });
            dlg.show();
        } else {
            fileChooserCancel();
        }
    }

    /**
     * Delivers null to one held callback, the legacy one if it is set; fileChooserClosed then
     * clears that field and sends an empty path to the page. With neither set, both fields are
     * simply nulled.
     */
    public void fileChooserCancel() {
        if (mUploadMessage != null)
            mUploadMessage.onReceiveValue(null);
        else if (mUploadCallbackAboveL != null)
            mUploadCallbackAboveL.onReceiveValue(null);
        else {
            setUploadMessage(null);
            setUploadCallbackAboveL(null);
        }
        fileChooserClosed(null);
    }

    /**
     * Only clears the held callback field and notifies the page; it never calls onReceiveValue
     * itself.
     */
    public void fileChooserClosed(Uri mUri) {
        if (mUploadMessage != null)
            setUploadMessage(null);
        else if (mUploadCallbackAboveL != null)
            setUploadCallbackAboveL(null);
        else {
            setUploadMessage(null);
            setUploadCallbackAboveL(null);
        }

        if (mUri != null) {
            // Content URIs are resolved to a path through XWebUtils.getUriPath, and other schemes
            // use the URI's own path; a null URI reports an empty string.
            if (XWebUtils.isSchemaUri(mUri, "content"))
                activity.execJs(activity.getJsCallBack().getJsCallbackFileChooseClick(XWebUtils.getUriPath(activity, mUri)));
            else
                activity.execJs(activity.getJsCallBack().getJsCallbackFileChooseClick(mUri.getPath()));
        } else
            activity.execJs(activity.getJsCallBack().getJsCallbackFileChooseClick(""));
    }

    /**
     * ================  打开相机和 相邻调用        ====================
     */
    private void openCamera() {
        // These helpers use the non-crop request codes, while the crop variants below pass
        // REQ_CAMERA_CROP and REQ_PICTURE_CROP instead.
        activity.cameraPicture(REQ_CAMERA);
    }

    private void chosePic() {
        activity.choosePicture(REQ_CHOOSE);
    }

    private void choseFile() {
        activity.chooseFile(REQ_FILE);
    }

    /**
     * ====================  图片选择（for crop)      ===================
     */
    private void openCameraForCrop() {
        activity.cameraPicture(REQ_CAMERA_CROP);
    }

    private void chosePicForCrop() {
        activity.choosePicture(REQ_PICTURE_CROP);
    }

    protected final void chooseImageForCrop() {
        // Same dialog as fileChooserPicture, but both choices use the crop request codes.
        if (XWebUtils.checkSDcard(activity)) {
            String[] selectPicTypeStr = {"拍照", "相册"};
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    openCameraForCrop();
                                    break;
                                case 1:
                                    chosePicForCrop();
                                    break;
                            }
                        }
                    }).create();
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    fileChooserCancel();
                }
            });
            dlg.show();
        } else {
            fileChooserCancel();
        }
    }


    /**
     * The fields are public, but the setters are private and only the cancel and close paths use
     * them to null the callbacks.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    private void setUploadMessage(ValueCallback<Uri> messages) {
        this.mUploadMessage = messages;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    private void setUploadCallbackAboveL(ValueCallback<Uri[]> messages) {
        this.mUploadCallbackAboveL = messages;
    }


}
