/*
 * Loads a properties file from the app's assets and serves string lookups from it. init reads the
 * file, by default "widgets/widgets-config.properties", into a static Properties, and getProperty
 * reads from that object. If the asset is missing or unreadable, the error is only logged and an
 * empty Properties is kept, so later lookups return null instead of failing.
 */
package com.library.android.widget.basic.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.library.android.widget.upgrade.log.WidgetLoger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 控件的properties特征文件配置的工具类
 * 
 * 
 */

public abstract class WidgetsPropertiesUtils {
	private static final String TAG = WidgetsPropertiesUtils.class
			.getSimpleName();

	private static final String DEFAULT_PROP_FILE_NAME = "widgets/widgets-config.properties";

	private static Properties properties;

	private static boolean inited = false;

	/**
	 * 上传配置的key值
	 */
	public static final String UPLOAD_LOAD_KEY = "upload.load";

	/**
	 * 使用默认配置文件初始化
	 */
	public static void init(final Context context) {
		init(context, DEFAULT_PROP_FILE_NAME);
	}

	/**
	 * 使用assets中指定的配置文件初始化
	 */
	public static synchronized void init(final Context context,
			final String propertiesFileName) {
		if (inited) {
			throw new RuntimeException(TAG + "can only init once");
		}

		properties = getProperties(context, propertiesFileName);
	}

	/**
	 * 获取配置项
	 * 
	 * @return
	 */
	public static String getProperty(final String key) {
		// Once init has run, properties is non-null even when loading failed, because
		// getProperties always returns an object; so this throws only when init was never called.
		if (properties == null && !inited) {
			throw new RuntimeException(TAG
					+ "is not inited,please init this in the Application.onCreate");
		}

		String value = null;
		// A null or blank key returns null without touching the table.
		if (StringUtils.isNotBlank(key)) {
			value = properties.getProperty(key);
		}

		return value;
	}

	/**
	 * @param propertiesFileName
	 * @param context
	 * @return
	 */
	private static Properties getProperties(final Context context,
			final String propertiesFileName) {
		Properties propterties = new Properties();
		InputStream input = null;
		try {
			AssetManager assetManager = context.getAssets();
			input = assetManager.open(propertiesFileName);
			propterties.load(input);
		} catch (IOException e) {
			WidgetLoger.e(TAG, "读取【/assets/" + propertiesFileName + "】出现错误 "
					+ e);
		} finally {
			// The stream is closed in finally so it is released after a failed load too; any error
			// from close is ignored.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return propterties;
	}
}
