/*
 * Holds one static Properties set loaded from a file in the app's assets, config.properties by
 * default, and serves lookups from it. init must run before getProperty, which otherwise throws.
 */
package com.zennotec.android.commons.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public abstract class PropertiesUtils {
	private static final String TAG = PropertiesUtils.class.getSimpleName();
	private static final String DEFAULT_PROP_FILE_NAME = "config.properties";
	private static Properties properties;
	private static boolean inited = false;

	public static void init(Context context) {
		init(context,DEFAULT_PROP_FILE_NAME);
	}
	public synchronized static void init(Context context,String propertiesFileName){
		if( inited ){
			throw new RuntimeException(TAG + "can only init once");
		}
		properties = getProperties(context,propertiesFileName);
	}
	/**
	 * A blank or null key returns null without touching the properties.
	 */
	public static String getProperty(String key) {
		if (properties == null && !inited) {
			throw new RuntimeException(TAG
					+ "is not inited,please init this in the Application.onCreate");
		}
		String value = null;
		if (StringUtils.isNotBlank(key)) {
			value = properties.getProperty(key);
		}
		return value;
	}

	/**
	 * If the asset cannot be opened or read, the error is logged and an empty or partly loaded
	 * Properties is returned, so lookups then give null rather than failing.
	 */
	private static Properties getProperties(Context context , String propertiesFileName) {
		Properties propterties = new Properties();
		InputStream input = null;
		try {
			AssetManager assetManager = context.getAssets();
			input = assetManager.open(propertiesFileName);
			propterties.load(input);
		} catch (IOException e) {
			Log.e(TAG, "读取【/assets/"+propertiesFileName+"】出现错误", e);
		} finally {
			if (input != null) {
				try {
					// A failed close is ignored, since by then the load has either finished or
					// already failed.
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return propterties;
	}

}
