/*
 * Copies the share logo bundled in the app's assets into the app's own pictures cache directory
 * and returns the file's absolute path. The single static method first checks the path remembered
 * in shared preferences and returns it while that file still exists. Otherwise it streams the
 * asset into a fixed file name. It then stores the resulting path back under the same key, or an
 * empty string if the copy failed.
 */
package com.zennotec.android.widget.utils;

import android.content.Context;

import com.library.android.widget.basic.cache.WidgetSharedPreferences;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 分享logo图片文件处理工具类
 */
public class SfalFileUtils {

    /* 资源路径 */
    private static final String SHARE_LOGO_ASSERT_PATH = "webapps/resources/img/share/share_logo.png";

    /* sharedPreferences GlobalKey */
    private static final String SFAL_SHARE_LOGO_PATH = "sfal_share_logo_path";

    /**
     * 把分享logo图片写到缓存目录中，返回文件路径，失败时返回空串
     */
    public static String saveLogoImgToFile(Context context) {
        // 先从SharedPreferences中获取是否保存过
        String resultPath = "";
        // An empty default means nothing was saved yet, so a blank value skips straight to
        // copying.
        String sharePath = WidgetSharedPreferences.getInstance().getString(SFAL_SHARE_LOGO_PATH, "");
        if (StringUtils.isNotBlank(sharePath)) {
            File file = new File(sharePath);
            // A stored path whose file has since been deleted, for example by a cache clear, falls
            // through and the logo is written again.
            if (file.exists()) {
                resultPath = sharePath;
                return resultPath;
            }
        }

        File cacheDirectory = WidgetFileUtils.getOwnCacheDirectory(context, ConfigProperties.PICS_DIR);
        StringBuilder filePathSB = new StringBuilder(cacheDirectory.getAbsolutePath());
        // Builds <cache dir>/sfal_share_logo.png, so every copy overwrites the same file.
        filePathSB.append("/").append("sfal_share_logo").append(".").append("png");
        resultPath = filePathSB.toString();
        File filePath = new File(resultPath);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // assets中获取图片流
            inputStream = context.getAssets().open(SHARE_LOGO_ASSERT_PATH);
            outputStream = new FileOutputStream(filePath);
            byte[] buf = new byte[8192];
            int len = 0;
            // Copies in 8192-byte chunks until read returns -1, writing only len bytes each time;
            // a final short read of 300 bytes writes just those 300.
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            // Returning an empty string signals failure to the caller, and storing it makes the
            // next call attempt the copy again.
            resultPath = "";
            WidgetLoger.e("分享logo图片文件找不到", e);
        } catch (IOException e) {
            resultPath = "";
            WidgetLoger.e("获取分享logo图片，IO异常", e);
        } finally {
            // 文件流的关闭
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                WidgetLoger.e("获取分享logo图片，IO异常", e);
            }
        }
        // 路径信息存到SharedPreferences中
        WidgetSharedPreferences.getInstance().setString(SFAL_SHARE_LOGO_PATH, resultPath);
        return resultPath;
    };
}
