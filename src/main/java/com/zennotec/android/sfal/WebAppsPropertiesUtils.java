/*
 * Passes property loading and lookup straight to XWebPropertiesUtils; SfalApplication calls init
 * during its onCreate.
 */
package com.zennotec.android.sfal;

import android.content.Context;

import com.library.android.widget.browser.utils.XWebPropertiesUtils;

/**
 * APP的配置文件读取辅助类
 */
public class WebAppsPropertiesUtils {

    public static void init(Context context){
	XWebPropertiesUtils.init(context);
    }
    
    public static String getProperty(String key){
	return XWebPropertiesUtils.getProperty(key);
    }
    
}
