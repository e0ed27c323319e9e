/*
 * Base application that, in onCreate, keeps the first instance as a static singleton and loads the
 * widget properties. It then suffixes the config directories with NAMESPACE and hands each to
 * WidgetFileUtils, configures the image loader, and lets loadWidgets decide from the upload.load
 * property whether to start the upload service. The static helpers reach the application through
 * getWidgetApplication, so they only work once onCreate has stored it. A shared memcacheMap holds
 * values put by BasicActivity.memcachePut.
 */
package com.library.android.widget.basic.applicattion;

import android.content.Intent;
import android.content.SharedPreferences;

import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.basic.config.WidgetsPropertiesUtils;
import com.library.android.widget.browser.model.Memcache;
import com.library.android.widget.download.DownloadManager;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.photo.imageloader.ImageLoaderConfiger;
import com.library.android.widget.upload.service.UploadManager;
import com.library.android.widget.upload.service.UploadManagerUtils;
import com.library.android.widget.utils.WidgetSharePrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 进行初始化配置，并且保存全局变量
 */
public abstract class WidgetApplication extends BasicApplication {
    /**
     * Remains null until onCreate runs, and getWidgetApplication throws RuntimeException in that
     * window.
     */
    protected static WidgetApplication widgetApplication;
    /**
     * 仅仅保存一些基本信息
     */
    protected Map<String, Memcache> memcacheMap = new HashMap<String, Memcache>();
    

    
    public static WidgetApplication getWidgetApplication() {
        if(widgetApplication == null) {
            throw new RuntimeException("Please AndroidManifest. XML configuration WidgetApplication or subclass");
        }
        return widgetApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first instance is kept, so a second onCreate does not replace it.
        if(widgetApplication == null) {
            widgetApplication = this;
        }
        
        // This must come before loadWidgets, which reads upload.load through
        // WidgetsPropertiesUtils.
        WidgetsPropertiesUtils.init(this);
        
        setConfigProperties();
        
        // 初始化图片加载器
        ImageLoaderConfiger.config(getApplicationContext());
        
        loadWidgets();
        
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        // 当终止应用程序对象时调用，不保证一定被调用
        // 当应用程序被杀死时（内存不够时），存在的所有进程都会被杀死，不会调用应用程序的onTermate方法
        // 其他没有被杀死的进程继续运行
        // 当执行 kill -9 时，没有调用onTerminate
    }
    
    
    /**
     * The paths are static and concatenated, so each call appends NAMESPACE once more. Running it
     * twice in one process would leave the suffix twice in every path.
     */
    protected void setConfigProperties() {
        ConfigProperties.FILE_DIR = ConfigProperties.FILE_DIR + NAMESPACE; 
        ConfigProperties.PICS_DIR = ConfigProperties.PICS_DIR + NAMESPACE; 
        ConfigProperties.THUMB_DIR = ConfigProperties.THUMB_DIR + NAMESPACE;
        ConfigProperties.MEDIAS_DIR =ConfigProperties.MEDIAS_DIR + NAMESPACE; 
        ConfigProperties.TEMP_DIR = ConfigProperties.TEMP_DIR + NAMESPACE;
        
        // Each of the five paths is passed only after it has received its NAMESPACE suffix.
        WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.FILE_DIR);
        WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.PICS_DIR);
        WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.THUMB_DIR);
        WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.MEDIAS_DIR);
        WidgetFileUtils.getOwnCacheDirectory(this, ConfigProperties.TEMP_DIR);
    }
    
    @Override
    public void setHttpTimeout() {
    }
    
    @Override
    public void setAppIDHeaderKey() {
        AsyncHttpHelper.setAppIDHeaderKey("Widget");
    }

    public Map<String, Memcache> getMemcacheMap() {
        return memcacheMap;
    }

    /**
     * 设置非wifi是否加载图片
     */
    public static void setNotWifiLoadImage(boolean flag) {
    	// The flag is stored in the private preferences file "setting" under the key
    	// "WifiLoadImage". The getter below falls back to false when the flag was never set.
    	WidgetSharePrefsUtils sharePrefsHelper = new WidgetSharePrefsUtils(getWidgetApplication(), "setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePrefsHelper.getEditor();
        editor.putBoolean("WifiLoadImage", flag);
        editor.commit();
    }
    
    /**
     * 获得非wifi是否加载图片
     */
    public static boolean getNotWifiLoadImage() {
    	WidgetSharePrefsUtils sharePrefsHelper = new WidgetSharePrefsUtils(getWidgetApplication(), "setting", MODE_PRIVATE);
    	return sharePrefsHelper.getBoolean("WifiLoadImage", false);
    }
    
    /**
     * 启动下载管理器
     */
    public void startDownloadManager() {
        // This is an explicit intent naming DownloadManager, so the service is started in this
        // package. stopDownloadManager builds the same intent to stop it.
        Intent service = new Intent();
        service.setClass(this, DownloadManager.class);
        startService(service);
    }
    
    /**
     * 停止下载管理器
     */
    public void stopDownloadManager() {
        Intent service = new Intent();
        service.setClass(this, DownloadManager.class);
        stopService(service);
    }
    
    /**
	 * 启动文件上传管理器
	 */
	public void startUploadManager() {
		Intent service = new Intent();
		service.setClass(this, UploadManager.class);
		startService(service);
	}
	
	protected void loadWidgets() {
	    // A missing or blank property becomes "false". Boolean.valueOf is true only for "true" in
	    // any letter case, so a value such as "yes" leaves uploads off.
	    String uploadLoadStr = WidgetsPropertiesUtils.getProperty("upload.load");
	    uploadLoadStr = StringUtils.isBlank(uploadLoadStr) ? "false" : uploadLoadStr;
	    boolean uploadLoad = Boolean.valueOf(uploadLoadStr);
	    if(uploadLoad) {
	        // The upload service is started before UploadManagerUtils.init, and only when
	        // upload.load is true.
	        startUploadManager();
	        UploadManagerUtils.init();
	    }
	}


}
