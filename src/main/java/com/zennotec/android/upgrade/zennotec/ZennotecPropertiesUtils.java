/*
 * Loads a properties file from the app's assets into one static Properties object and answers key
 * lookups from it. init must run before getProperty, as ZennotecApplication does in onCreate, and
 * getProperty throws while nothing is loaded. A missing or unreadable file is logged and leaves an
 * empty Properties, so every later lookup returns null instead of failing.
 */
package com.zennotec.android.upgrade.zennotec;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 从config.properties文件中获取配置信息
 * 
 */
public abstract class ZennotecPropertiesUtils {

	private static final String TAG = ZennotecPropertiesUtils.class.getSimpleName();

	private static boolean inited = false;
	private static Properties properties;
	
	private final static String DEFAULT_PROP_FILE_NAME = "config.properties";

	public static void init(Context context) {
		init(context, DEFAULT_PROP_FILE_NAME);
	}

	/**
	 * 指定属性配置文件,注意:只能初始化一次
	 * 
	 * @param context
	 * @param propertiesFileName
	 */
	public static synchronized void init(Context context, String propertiesFileName) {
		if (inited) {
			throw new RuntimeException(TAG + "can only init once");
		}
		// getProperties returns a Properties object even when reading fails, so getProperty stops
		// throwing after this.
		properties = getProperties(context, propertiesFileName);
	}

	/**
	 * 获取属性值
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {

		if (properties == null && !inited) {
			throw new RuntimeException(TAG
					+ "is not inited,please init this in the Application.onCreate");
		}

		String resultValue = null;
		// A null or blank key returns null without a lookup.
		if (StringUtils.isNotBlank(key)) {
			resultValue = properties.getProperty(key);
		}
		return resultValue;
	}

	/**
	 * 该方法返回所有的属性配置属性值
	 * @param context
	 * @param propertiesFileName
	 * @return
	 */
	private static Properties getProperties(Context context,String propertiesFileName) {
		Properties propterties = new Properties();
		InputStream input = null;
		try {

			AssetManager assetManager = context.getAssets();
			input = assetManager.open(propertiesFileName);

			// Properties.load with an InputStream reads the file as ISO-8859-1.
			propterties.load(input);

		} catch (IOException e) {
			Log.e(TAG, "读取【/assets/" + propertiesFileName + "】出现错误", e);
		} finally {
			// The stream is closed in finally, so it is released even when load fails, and errors
			// on close are ignored.
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {

				}
			}
		}
		return propterties;
	}
}
