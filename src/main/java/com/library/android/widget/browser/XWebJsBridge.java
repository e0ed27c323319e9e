/*
 * Exposes native Android features to pages shown in the web view. Each @JavascriptInterface method
 * receives plain strings from page script, often JSON parsed with fastjson, and either does the
 * work here or forwards it to the XWebViewActivity given to the constructor. WebView calls these
 * methods on its bridge thread, not the main thread. Results return to the page through a named
 * script callback, either via execJs on the activity or by loading a javascript: URL built with
 * toJsStringLiteral. Several entry points log malformed JSON and drop the call without any
 * callback. The nested JsCallBack class holds script snippets, built from property templates, that
 * native code runs on page events.
 */
package com.library.android.widget.browser;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.browser.model.WebDown;
import com.library.android.widget.browser.model.WebFile;
import com.library.android.widget.browser.utils.XWebPropertiesUtils;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.service.UploadManagerUtils;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.library.android.widget.utils.WidgetGenerated_ClassUtils;
import com.library.android.widget.utils.WidgetPackageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * js 与 java 桥接
 */
public class XWebJsBridge {
    /**
     * Log tag used for every bridge error and warning written through WidgetLoger.
     */
    protected static final String TAG = "XWebJsBridge";
    /**
     * Activity hosting the web view; nearly every bridge call reads it, so it must be set before
     * the bridge is exposed to script.
     */
    protected XWebViewActivity xWebViewActivity;

    /**
     * Binds the bridge to one activity instance; the reference is kept for the bridge's whole
     * life.
     */
    public XWebJsBridge(XWebViewActivity xWebViewActivity) {
        this.xWebViewActivity = xWebViewActivity;
    }


    /**
     * H5发起打开原生图片轮播
     * @param stringJsonParams
     */
    @JavascriptInterface
    public void nativeDoPhotoSlider(String stringJsonParams) {
        // The list is created before parsing so that a successful parse hands the activity the
        // full list in slider order.
        ArrayList<PhotoSliderModel> photoSliderModels = new ArrayList<>();
        try{
            JSONObject jsonObject = JSONObject.parseObject(stringJsonParams);
            // fastjson's getIntValue yields 0 when "current" is absent, so the first slider is
            // then marked current; an index outside the array marks none.
            int current = jsonObject.getIntValue("current");
            JSONArray sliders = jsonObject.getJSONArray("sliders");
            PhotoSliderModel photoSliderModel = null;
            // Each slider object maps to a PhotoSliderModel; only the one whose index equals
            // current gets setCurrent(true). Example: current 2 with four sliders marks the third.
            for(int i=0;i<sliders.size();i++){
                photoSliderModel = JSONObject.toJavaObject(sliders.getJSONObject(i), PhotoSliderModel.class);
                if(current == i){
                    photoSliderModel.setCurrent(true);
                }
                photoSliderModels.add(photoSliderModel);
            }
        }catch (Exception e){
            WidgetLoger.e(TAG,"图片浏览器，json参数错误");
            return;
        }
        // Reached only after every slider converted, so the activity never receives a partial
        // list.
        xWebViewActivity.photoSliderShow(photoSliderModels);
    }

    /**
     * H5发起判断文件是否存在的调用
     * @param stringJsonParams
     */
    @JavascriptInterface
    public void nativeDoFileExist(String stringJsonParams) {
        // Parsed into WebFile, which also carries the jsCallback name and the extra callbackParams
        // echoed back to the page.
        WebFile webFile = null;
        try{
            JSONObject jsonObject = JSONObject.parseObject(stringJsonParams);
            webFile = JSONObject.toJavaObject(jsonObject,WebFile.class);
        }catch (Exception e){
            WidgetLoger.e(TAG,"H5判断文件存在失败，json参数错误");
            return;
        }
        // XWebUtils resolves the file type and location into a local path; a blank result means
        // the type is unsupported, and the page gets no callback.
        String path = XWebUtils.getWebFilePath(xWebViewActivity, webFile);
        if(StringUtils.isBlank(path)){
            WidgetLoger.e(TAG,"不支持"+webFile.getFileType()+"类型的验证存在方式");
            return;
        }
        // Existence is judged from the byte length alone, so exist is false whenever the length is
        // 0.
        long totalSize = WidgetFileUtils.getFileLengthB(path);

        // The page's own callbackParams object is extended rather than replaced, so fields the
        // page sent come back with the answer. Example: a 2048-byte file adds
        // "exist":true,"totalSize":2048.
        JSONObject jsonObject = webFile.getCallbackParams();
        jsonObject.put("exist",(totalSize == 0l)?false:true);
        jsonObject.put("totalSize",totalSize);
        xWebViewActivity.execJs(webFile.getJsCallback(),jsonObject.toJSONString());

    }

    /**
     * H5发起打开本地文件的调用
     * @param stringJsonParams
     */
    @JavascriptInterface
    public void nativeDoOpenFile(String stringJsonParams) {
        // Follows the same parse-and-resolve steps as nativeDoFileExist, but opens the file
        // instead of reporting on it.
        WebFile webFile = null;
        try{
            JSONObject jsonObject = JSONObject.parseObject(stringJsonParams);
            webFile = JSONObject.toJavaObject(jsonObject,WebFile.class);
        }catch (Exception e){
            WidgetLoger.e(TAG,"H5打开文件失败，json参数错误");
            return;
        }
        String path = XWebUtils.getWebFilePath(xWebViewActivity, webFile);
        if(StringUtils.isBlank(path)){
            WidgetLoger.e(TAG,"不支持"+webFile.getFileType()+"类型的文件打开方式");
            return;
        }
        long totalSize = WidgetFileUtils.getFileLengthB(path);
        // A zero length is treated as a missing file: the user sees a toast and nothing is opened.
        if(totalSize == 0l){
            WidgetDialogUtils.showToast(xWebViewActivity,"文件不存在，无法打开");
        }else {
            WidgetFileUtils.openFile(xWebViewActivity,new File(path));
        }
    }

    /**
     * H5请求同步Cookie
     *
     * @param url
     */
    @JavascriptInterface
    public void setCookieForNative(String url) {
        // Passes the page URL to XWebUtils so that its cookies are set up for the asynchronous
        // HTTP client.
        XWebUtils.setCookieForAsyncHttp(url);
    }

    /**
     * 原生调用js的回调配置
     */
    public static class JsCallBack {
        /**
         * Event names passed as the second format argument of the matching templates below, so
         * page script can tell which native event fired.
         */
        public static final String CUSTOM_BACK_PRESS = "backPress";
        public static final String CUSTOM_SETTING_PRESS = "settingPress";
        public static final String CUSTOM_NEGATIVE_PRESS = "negativePress";
        public static final String HTML_STOP = "htmlStop";
        public static final String HTML_RESUME = "htmlResume";
        public static final String FILE_CHOOSE = "fileChoose";

        /**
         * Each snippet below is built once, when the object is created, by formatting a property
         * template with the JavaCallJS property and an event name; the setters replace the
         * finished string wholesale.
         */
        private String jsCallbackShoot = String.format(
                XWebPropertiesUtils.getProperty("shootCallBackDefault"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), "");
        private String jsCallbackQRCode = String.format(
                XWebPropertiesUtils.getProperty("qRCodeCallBackDefault"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), "");
        private String jsCallbackBackClick = String.format(
                XWebPropertiesUtils.getProperty("customBackClick"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), CUSTOM_BACK_PRESS);
        private String jsCallbackSettingClick = String.format(
                XWebPropertiesUtils.getProperty("customSettingClick"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), CUSTOM_SETTING_PRESS);
        private String jsCallbackHtmlOnResume = String.format(
                XWebPropertiesUtils.getProperty("htmlOnResume"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), HTML_RESUME);
        private String jsCallbackHtmlOnStop = String.format(
                XWebPropertiesUtils.getProperty("htmlOnStop"),
                XWebPropertiesUtils.getProperty("JavaCallJS"), HTML_STOP);
        /**
         * Unlike the fields above, this template and the next are kept unformatted and filled in
         * by their getters, because they need per-call arguments.
         */
        private String jsCallbackFileChooseClick = XWebPropertiesUtils.getProperty("fileChoose");
        private String jsCallbackHtmlRemoveEventLisenter = XWebPropertiesUtils.getProperty("htmlRemoveEventLisenter");

        public String getJsCallbackShoot() {
            return jsCallbackShoot;
        }

        public void setJsCallbackShoot(String jsCallbackShoot) {
            this.jsCallbackShoot = jsCallbackShoot;
        }

        public String getJsCallbackQRCode() {
            return jsCallbackQRCode;
        }

        public void setJsCallbackQRCode(String jsCallbackQRCode) {
            this.jsCallbackQRCode = jsCallbackQRCode;
        }

        public String getJsCallbackBackClick() {
            return jsCallbackBackClick;
        }

        public void setJsCallbackBackClick(String jsCallbackBackClick) {
            this.jsCallbackBackClick = jsCallbackBackClick;
        }

        public String getJsCallbackSettingClick() {
            return jsCallbackSettingClick;
        }

        public void setJsCallbackSettingClick(String jsCallbackSettingClick) {
            this.jsCallbackSettingClick = jsCallbackSettingClick;
        }

        public String getJsCallbackHtmlOnResume() {
            return jsCallbackHtmlOnResume;
        }

        public void setJsCallbackHtmlOnResume(String jsCallbackHtmlOnResume) {
            this.jsCallbackHtmlOnResume = jsCallbackHtmlOnResume;
        }

        public String getJsCallbackHtmlOnStop() {
            return jsCallbackHtmlOnStop;
        }

        public void setJsCallbackHtmlOnStop(String jsCallbackHtmlOnStop) {
            this.jsCallbackHtmlOnStop = jsCallbackHtmlOnStop;
        }

        /**
         * Fills the template with JavaCallJS, the given type and the given url, in that order,
         * each time it is called.
         */
        public String getJsCallbackHtmlRemoveEventLisenter(String type,String url) {
            return String.format(jsCallbackHtmlRemoveEventLisenter,
                    XWebPropertiesUtils.getProperty("JavaCallJS"),
                    type,
                    url);
        }

        /**
         * Fills the template with JavaCallJS, FILE_CHOOSE and the caller's source, in that order;
         * a replacement passed to the setter must accept the same three arguments.
         */
        public String getJsCallbackFileChooseClick(String source) {
            return String.format(jsCallbackFileChooseClick,
                    XWebPropertiesUtils.getProperty("JavaCallJS"),
                    FILE_CHOOSE,
                    source);
        }

        public void setJsCallbackFileChooseClick(String jsCallbackFileChooseClick) {
            this.jsCallbackFileChooseClick = jsCallbackFileChooseClick;
        }
    }

    /**
     * H5发起浏览器界面退出
     *
     */
    @JavascriptInterface
    public void nativeDoBrowserFinish() {
        // Closes the hosting activity, and with it the page that asked.
        xWebViewActivity.finish();
    }

    /**
     * H5发起webview截屏
     *
     */
    @JavascriptInterface
    public void nativeDoWebViewScreenShot(String filename, String jsCallback) {
        // The activity takes the screenshot and later reports to jsCallback, using filename for
        // the image.
        xWebViewActivity.webViewScreenShot(filename,jsCallback);
    }

    /**
     * H5发起原生上传调用
     *
     * @param stringJsonParams
     */
    @JavascriptInterface
    public void nativeDoUpload(String stringJsonParams) {
        // Only the outer JSON is checked here; UploadManagerUtils.createUploadTask reads the task
        // fields from it.
        JSONObject jsonObject = null;
        try{
            jsonObject = JSONObject.parseObject(stringJsonParams);
        }catch (Exception e){
            WidgetLoger.e(TAG,"H5启动原生上传失败，json参数错误");
            return;
        }
        UploadTaskModel uploadTaskModel = UploadManagerUtils.createUploadTask(jsonObject);
        // The subscriber records the task id, the activity class and this instance's hash code,
        // identifying which activity instance started the task.
        UploadTaskSubscriber uploadTaskSubscriber = new UploadTaskSubscriber();
        uploadTaskSubscriber.setTaskId(uploadTaskModel.getUploadTask().getTaskId());
        uploadTaskSubscriber.setActivityClass(xWebViewActivity.getClass());
        uploadTaskSubscriber.setAtyClsHashCode(xWebViewActivity.hashCode());
        uploadTaskModel.setSubscriber(uploadTaskSubscriber);
        // The model is stored before the start call, because startUploadTask receives only a
        // UploadTaskInfo carrying the task id.
        UploadManagerUtils.putUploadTaskModel(uploadTaskModel);

        UploadTaskInfo uploadTaskInfo = new UploadTaskInfo();
        uploadTaskInfo.setTaskId(uploadTaskModel.getUploadTask().getTaskId());

        UploadManagerUtils.startUploadTask(uploadTaskInfo);
    }

    /**
     * 磁盘缓存存储
     */
    @JavascriptInterface
    public void diskcachePut(String key, String value) {
        // Key and value are passed unchanged; storage and expiry are decided by the activity.
        xWebViewActivity.diskcachePut(key, value);
    }

    /**
     * 磁盘缓存获取
     */
    @JavascriptInterface
    public void diskcacheGet(String key, String jsCallback) {
        // The value comes back asynchronously through jsCallback, not as a return value.
        xWebViewActivity.diskcacheGet(key, jsCallback);
    }

    /**
     * 内存缓存存储
     */
    @JavascriptInterface
    public void memcachePut(String key, String value) {
        // Memory counterpart of diskcachePut; it lasts only as long as the activity keeps it.
        xWebViewActivity.memcachePut(key, value);
    }

    /**
     * 内存缓存获取
     */
    @JavascriptInterface
    public void memcacheGet(String key, String jsCallback) {
        // As with diskcacheGet, the value comes back through jsCallback.
        xWebViewActivity.memcacheGet(key, jsCallback);
    }

    /**
     * 获取原生客户端的版本号
     *
     * @param jsCallback
     */
    @JavascriptInterface
    public void packageInfo(String jsCallback) {
        // The version name string is the single argument passed to the page's callback.
        String packageInfoString = WidgetPackageUtils.getVersionName();
        xWebViewActivity.execJs(jsCallback, packageInfoString);
    }

    /**
     * 强制更新
     */
    @JavascriptInterface
    public void forceUpdate(String jsCallback) {
        // The activity drives the update flow and reports back through jsCallback.
        xWebViewActivity.forceUpdate(jsCallback);
    }

    /**
     * 二维码识别
     */
    @JavascriptInterface
    public void qRCodeCapture(String jsCallback) {
        // Starts a QR scan in the activity; the scan result goes back to jsCallback.
        xWebViewActivity.qRCodeCapture(jsCallback);
    }

    /**
     * 后退功能
     *
     * @param goUrl 后退数值或url
     */
    @JavascriptInterface
    public void historyBack(String goUrl) {
        // A numeric argument is treated as a step count and anything else as a URL. Example: "-2"
        // calls historyBack(-2), while a page address calls the String overload.
        int num;
        try {
            num = Integer.parseInt(goUrl);
        } catch (NumberFormatException nfe) {
            // Also reached when goUrl is null, because Integer.parseInt(null) throws
            // NumberFormatException.
            xWebViewActivity.historyBack(goUrl);
            return;
        }
        xWebViewActivity.historyBack(num);
    }

    /**
     * H5发起原生接口调用
     */
    @JavascriptInterface
    public void nativeDoEventListener(String stringEventJson) {
        // The raw event JSON goes to the activity unparsed; parsing and dispatch happen there.
        xWebViewActivity.nativeDoEventListener(stringEventJson);
    }

    /**
     * H5发起注册原生事件接收调用
     *
     */
    @JavascriptInterface
    public void registNativeDoEventReceiver(String stringJsonParams) {
        JSONObject jsonParamsObject;
        // A blank argument becomes an empty object, which then fails the type check below and only
        // logs a warning.
        if(StringUtils.isBlank(stringJsonParams)){
            jsonParamsObject = new JSONObject();
        }else {
            jsonParamsObject = JSONObject.parseObject(stringJsonParams);
        }
        // Registration needs a non-blank "type"; the whole parsed object, not just the type, is
        // handed to the activity.
        if(StringUtils.isBlank(jsonParamsObject.getString("type"))){
            WidgetLoger.w(TAG,"nativeDoEventListener.type is null,event failed");
        }else {
            xWebViewActivity.registNativeDoEventReceiver(jsonParamsObject);
        }
    }

    /**
     * 设置自定义设置按钮是否显示
     *
     * @param isShow
     */
    @JavascriptInterface
    public void settingSetShow(boolean isShow) {
        // Shows or hides the custom settings button in the activity's title bar.
        xWebViewActivity.setCustomSetting(isShow);
    }

    /**
     * 设置自定义设置按钮的文字
     *
     * @param text
     * @param color
     * @param size
     */
    @JavascriptInterface
    public void settingSetText(String text, String color, int size) {
        // Text, colour string and size are passed through unchanged; the activity interprets
        // colour and size units.
        xWebViewActivity.settingSetText(text, color, size);
    }

    /**
     * 设置自定义设置按钮的背景
     *
     * @param imageSrc
     */
    @JavascriptInterface
    public void settingSetBG(String imageSrc) {
        // imageSrc is passed unchanged; the activity resolves and loads the image.
        xWebViewActivity.settingSetBG(imageSrc);
    }

    /**
     * 设置标题的文字
     *
     * @param text
     * @param color
     * @param size
     */
    @JavascriptInterface
    public void titleSetText(String text, String color, int size) {
        // Same argument rules as settingSetText, applied to the title.
        xWebViewActivity.titleSetText(text,color,size);
    }

    /**
     * 设置自定义返回按钮的文字
     *
     * @param text
     * @param color
     * @param size
     */
    @JavascriptInterface
    public void homeSetText(String text, String color, int size) {
        // Same argument rules as settingSetText, applied to the custom back button.
        xWebViewActivity.homeSetText(text, color, size);
    }

    /**
     * 设置自定义返回按钮的图标是否有向左箭头
     *
     * @param isShow
     */
    @JavascriptInterface
    public void homeSetIcon(boolean isShow) {
        // Converts the boolean into Android visibility: true gives View.VISIBLE, false gives
        // View.GONE, which also frees the arrow's layout space.
        xWebViewActivity.homeSetIcon(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自定义返回按钮的图标是否隐藏
     *
     * @param isShow
     */
    @JavascriptInterface
    public void homeSetLogo(boolean isShow) {
        // Same boolean-to-visibility mapping as homeSetIcon, applied to the logo.
        xWebViewActivity.homeSetLogo(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 对json中的某字段进行加密
     *
     * @param encodeCode  加密方式，目前支持base64
     * @param encodeString json中的某字段值
     * @param jsCallback
     */
    @JavascriptInterface
    public void encryption(String encodeCode, String encodeString, String jsCallback) {
        // Stays empty if encoding fails, so the failure callback receives an empty string with
        // false.
        String result = "";
        //加密逻辑
        if (StringUtils.endsWithIgnoreCase(encodeCode, "base64")) {
            try {
                result = Base64.encodeToString(encodeString.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                xWebViewActivity.loadUrl("javascript:" + jsCallback + "(" + toJsStringLiteral(result) + ", false)");
                return;
            }
            // Example: encodeString "hi" gives "aGk=", loaded as javascript:cb("aGk=", true). Any
            // encodeCode not ending in "base64", ignoring case, makes no callback at all.
            xWebViewActivity.loadUrl("javascript:" + jsCallback + "(" + toJsStringLiteral(result) + ", true)");
        }
    }

    /**
     * 对json中的某字段进行解密
     *
     * @param decodeCode  解密方式，目前支持base64
     * @param decodeString json中的某字段值
     * @param jsCallback
     */
    @JavascriptInterface
    public void decryption(String decodeCode, String decodeString, String jsCallback) {
        // Stays empty when input is not valid Base64, so the failure callback gets an empty string
        // with false.
        String result = "";
        //解密逻辑
        if (StringUtils.endsWithIgnoreCase(decodeCode, "base64")) {
            try {
                // The decoded bytes become a String using the platform default charset, not the
                // explicit UTF-8 used on the input side.
                result = new String(Base64.decode(decodeString.getBytes("UTF-8"), Base64.DEFAULT));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                xWebViewActivity.loadUrl("javascript:" + jsCallback + "(" + toJsStringLiteral(result) + ", false)");
                return;
            }
            // On success the decoded text is passed as a quoted literal followed by true, matching
            // encryption's callback shape.
            xWebViewActivity.loadUrl("javascript:" + jsCallback + "(" + toJsStringLiteral(result) + ", true)");
        }
    }

    /**
     * 将字符串转换为可嵌入javascript: URL的JS字符串字面量
     */
    static String toJsStringLiteral(String value) {
        return JSONObject.toJSONString(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf('\u2028'), "\\u2028")
                .replace(String.valueOf('\u2029'), "\\u2029");
    }

    /**
     * 离线下载
     *
     * @param jsonParams 下载参数的json数据
     */
    @JavascriptInterface
    public void openDownloadLine(String jsonParams) {
        // Any parse failure both logs and tells the user with a toast, unlike the other JSON entry
        // points, which only log.
        WebDown webDown = null;
        try{
            JSONObject jsonObject = JSONObject.parseObject(jsonParams);
            webDown = JSONObject.toJavaObject(jsonObject,WebDown.class);
        }catch (Exception e){
            WidgetLoger.e(TAG,"下载参数解析异常");
            WidgetDialogUtils.showToast(xWebViewActivity,"下载文件信息不完整，不能下载");
            return;
        }
        // downType picks the flow, ignoring case: "toBeOpen" downloads then opens, and
        // "onlyDownload" just saves; any other value, including null, is logged and ignored.
        String downloadType = webDown.getDownType();
        if(StringUtils.equalsIgnoreCase(downloadType,"toBeOpen")){
            //下载完成后打开
            xWebViewActivity.downloadFileToBeOpened(webDown);
        }else if(StringUtils.equalsIgnoreCase(downloadType,"onlyDownload")){
            //仅下载
            xWebViewActivity.downloadFileOnly(webDown);
        }else {
            WidgetLoger.e(TAG,"不支持"+downloadType+"类型的下载方式");
        }
    }

    /**
     * js发起打开原生界面的调用
     *
     * @param to         原生界面别名
     */
    @JavascriptInterface
    public void openNativeActivity(String to) {
        // Short form with no extras that leaves the current page open.
        openNativeActivity(to,null,null);
    }

    /**
     * js发起打开原生界面的调用
     *
     * @param to         原生界面别名
     * @param from       传给原生界面的json参数
     * @param open       为_blank时关闭当前界面
     */
    @JavascriptInterface
    public void openNativeActivity(String to, String from,String open) {
        // A blank from gives an empty object, so the Intent is sent with no extras.
        JSONObject jsonParamsObject;
        if(StringUtils.isBlank(from)){
            jsonParamsObject = new JSONObject();
        }else {
            jsonParamsObject = JSONObject.parseObject(from);
        }

        if (xWebViewActivity != null) {
            /**
             * 原生切换activity处理
             */
            Intent intent = new Intent();
            // to is an alias resolved through the properties file. An unknown alias yields null,
            // which defaultString turns into "", and Class.forName then throws
            // ClassNotFoundException, giving the toast below.
            String activityName = XWebPropertiesUtils.getProperty(to);
            Class<?> clz;
            try {
                clz = Class.forName(StringUtils.defaultString(activityName));
            } catch (ClassNotFoundException cnfe) {
                WidgetLoger.e(TAG, cnfe);
                WidgetDialogUtils.showToast(xWebViewActivity, "无法打开资源");
                return;
            }
            // WidgetGenerated_ClassUtils may map the class to another one; the resolved class is
            // used as-is when it returns null.
            Class<?> clazz = WidgetGenerated_ClassUtils.get(clz);
            if (clazz == null) {
                clazz = clz;
            }
            intent.setClass(xWebViewActivity,clazz);
            Iterator<String> iters = jsonParamsObject.keySet().iterator();
            String key,value;
            // Every top-level key becomes a String extra; getString turns nested objects or
            // numbers into their text form, so the target activity must read them as strings.
            while(iters.hasNext()){
                key = iters.next();
                value = jsonParamsObject.getString(key);
                intent.putExtra(key,value);
            }
            xWebViewActivity.startActivity(intent);
            // The current activity is finished only after the new one has been started, and only
            // when open equals "_blank", ignoring case.
            if(StringUtils.equalsIgnoreCase("_blank",open)){
                xWebViewActivity.finish();
            }
        }
    }

    /**
     * js发起拍照的调用
     */
    @JavascriptInterface
    public void shootPicture(WebView view) {
        // The WebView parameter is ignored; the activity starts the camera and reports through its
        // own shoot callback.
        if (xWebViewActivity != null) {
            xWebViewActivity.shootPicture();
        }
    }

    /**
     * js发起显示asset下的html页面的调用
     *
     * @param assetHtml           asset下的html页面地址
     * @param jsCallbackURL 回调的JS函数
     */
    @JavascriptInterface
    public void openAssetsHtmlFile(String assetHtml, String jsCallbackURL) {
        //web页面的跳转处理
        xWebViewActivity.loadUrl(XWebPropertiesUtils.getProperty(assetHtml));
    }

    /**
     * js发起显示toast的调用
     *
     * @param message toast内容
     * @param during  时间
     */
    @JavascriptInterface
    public void showNativeToast(String message, String during) {
        // The parse result is thrown away; it only tests whether during is numeric.
        try {
            Integer.parseInt(during);
        } catch (NumberFormatException nfe) {
            // For a non-numeric value, "long" in any case selects Toast.LENGTH_LONG and every
            // other value, null included, selects LENGTH_SHORT.
            int time = Toast.LENGTH_SHORT;
            if (StringUtils.equalsIgnoreCase("long", during)) {
                time = Toast.LENGTH_LONG;
            }
            WidgetDialogUtils.showToast(xWebViewActivity, message, time);
            return;
        }
        // A numeric during, such as "3000", uses the single-argument showToast, so that number
        // does not set the duration.
        WidgetDialogUtils.showToast(xWebViewActivity, message);
    }

    /**
     * 获取WebView自身的上下文
     *
     * @return
     */
    public XWebViewActivity getXWebViewActivity(WebView view) {
        // Not exposed to script. It returns the view's context only when that context is itself an
        // XWebViewActivity, and null otherwise.
        return ((view.getContext() instanceof XWebViewActivity) ? (XWebViewActivity) view.getContext() : null);
    }

    /**
     * 获取WebView自身的上下文
     *
     * @return
     */
    public Activity getActivity(WebView view) {
        // Same check as getXWebViewActivity, but for any Activity; a context of another type gives
        // null.
        return ((view.getContext() instanceof Activity) ? (Activity) view.getContext() : null);
    }

}
