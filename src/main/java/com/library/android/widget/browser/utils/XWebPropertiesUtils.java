/*
 * Keeps app-wide configuration read from a properties file in the assets folder, by default
 * webapps/webapps-config.properties. init loads the file into a static Properties through
 * getProperties(context, fileName), and that load must come before any getProperty call. Lookups
 * with a null or blank key return null without touching the table.
 */
package com.library.android.widget.browser.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.library.android.widget.upgrade.log.WidgetLoger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public abstract class XWebPropertiesUtils {

    private static final String TAG = XWebPropertiesUtils.class.getSimpleName();
    private static final String DEFAULT_PROP_FILE_NAME = "webapps/webapps-config.properties";

    private static Properties properties;
    private static boolean inited = false;

    public static void init(Context context) {
        init(context, DEFAULT_PROP_FILE_NAME);
    }

    public static synchronized void init(Context context, String propFileName) {
        // The method holds the class lock, so concurrent init calls run one at a time.
        if (inited) {
            throw new RuntimeException(TAG + "can only init once");
        }
        properties = getProperties(context, propFileName);
    }

    public static String getProperty(String key) {
        // Throws only while nothing has been loaded, because init always stores a Properties, even
        // an empty one after a read error.
        if ((properties == null) && (!inited)) {
            throw new RuntimeException(TAG + "is not inited,please init this in the Application.onCreate");
        }
        String value = null;
        if (StringUtils.isNotBlank(key)) {
            value = properties.getProperty(key);
        }
        return value;
    }

    public static Properties getProperties() {
        return properties;
    }

    /**
     * A missing or unreadable asset is logged, and the returned Properties is then empty or holds
     * the keys read before the failure; errors while closing the stream are ignored.
     */
    public static Properties getProperties(Context context, String fileName) {
        Properties propterties = new Properties();
        InputStream input = null;
        try {
            AssetManager assetManager = context.getAssets();
            input = assetManager.open(fileName);
            propterties.load(input);
        } catch (IOException e) {
            WidgetLoger.e(TAG, "读取【/assets/" + fileName + "】出现错误" + e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException closeException) {
            }
        }
        return propterties;
    }

}
