/*
 * Gathers cache locations and limits. The directory paths are mutable statics, so they can be
 * repointed at runtime. The byte limits (100 MB for pictures, 200 MB for resources) and the
 * 900-second calibration interval are fixed; both products fit in an int.
 */
package com.library.android.widget.basic.config;

/**
 * 基础组件属性
 * 
 */
public class ConfigProperties implements ConfigPropertiesLogInterface,
		ConfigPropertiesHttpInterface, ConfigPropertiesWidgetInterface {
	// #################################
	// 缓存路径设置
	public static String PICS_DIR = "samplesoft/cache/pics/";
	public static String FILE_DIR = "samplesoft/cache/files/";
	public static String MEDIAS_DIR = "samplesoft/cache/medias/";
	public static String THUMB_DIR = "samplesoft/cache/thumbs/";
	public static String TEMP_DIR = "samplesoft/cache/temps/";
	// 图标缓存大小 100M
	public static final long PICS_MAX_BYTES = 100 * 1024 * 1024;
	// 资源缓存在SD卡路径
	public static final String RESOURCE_RESOUCE_DIR = "fitfix/resouce/";
	// 资源缓存大小 200M
	public static final long RESOURCE_MAX_BYTES = 200 * 1024 * 1024;

	/**
	 * 矫正时常：秒
	 */
	public static final int CALIBRATE_TIME_INTERVAL = 15 * 60;
}
