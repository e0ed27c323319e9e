/*
 * Initializes the global Universal Image Loader singleton with an unlimited disk cache under the
 * app's own cache directory. The default display options cache images in memory and on disk, and
 * show the default drawable while an image loads and for an empty URI.
 */
package com.library.android.widget.photo.imageloader;

import android.content.Context;

import com.library.android.widget.R;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config.ConfigProperties;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * TODO<配置ImageLoader>
*/
public class ImageLoaderConfiger {
	
	/**
	 * Read when config builds the display options, so it must be changed before config runs to
	 * affect the defaults.
	 */
	public static int IMAGE_LOADER_CONFIGER_DEFAULT = R.drawable.default_image;

	public static void config(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, ConfigProperties.PICS_DIR + WidgetApplication.NAMESPACE);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
																	   .showImageOnLoading(IMAGE_LOADER_CONFIGER_DEFAULT)
																	   .showImageForEmptyUri(IMAGE_LOADER_CONFIGER_DEFAULT)
																	   .cacheOnDisk(true)
																	   .build();
		// The most recently queued tasks load first (LIFO) and worker threads run at priority 5 -
		// 2 = 3. Only one size per image is kept in memory, and disk files are named by the MD5 of
		// the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiscCache(cacheDir))
																					   .defaultDisplayImageOptions(options)
																					   .threadPriority(Thread.NORM_PRIORITY - 2)
																					   .denyCacheImageMultipleSizesInMemory()
																					   .diskCacheFileNameGenerator(new Md5FileNameGenerator())
																					   .tasksProcessingOrder(QueueProcessingType.LIFO)
																					   .writeDebugLogs()
																					   .build();
		ImageLoader.getInstance().init(config);
	}
}
