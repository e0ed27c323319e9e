/*
 * Maps a class to its generated counterpart, named by appending an underscore to the canonical
 * name, and can create an instance of that counterpart by reflection. A class whose name already
 * ends in "_" is used as given. A null argument, or a counterpart that cannot be loaded, gives
 * null, and a load failure is logged.
 */
package com.library.android.widget.utils;

import com.library.android.widget.upgrade.log.WidgetLoger;
import com.zennotec.android.commons.log.LogUtils;

/**
 * 功能描述: AOP工具--放大增强类工具  
 * 
 */
@SuppressWarnings("unchecked")
public class WidgetGenerated_ClassUtils {
	public final static String TAG="GenerClsUtils";
	/** 
	 * 获取放大类
	 * 获取actionClazz的Generated_类并扩充
	 * @param actionClazz 
	 * @return
	 */
	public static Class get(Class actionClazz) {
		Class uiActionClazz;
		if (actionClazz == null) {
			LogUtils.i(TAG, "Class argument is null");
			uiActionClazz = null;
		} else {
			LogUtils.i(TAG, "Class argument is " + actionClazz.getCanonicalName());
			if (actionClazz.getCanonicalName().endsWith("_")) {
				uiActionClazz = actionClazz;
			} else {
				// For a.b.Foo, this looks up a.b.Foo_.
				String generatedClassName = actionClazz.getCanonicalName() + "_";
				try {
					uiActionClazz = Class.forName(generatedClassName);
				} catch (ClassNotFoundException e) {
					WidgetLoger.e(TAG, e);
					uiActionClazz = null;
					new RuntimeException("Cannot find class for" + generatedClassName, e);
				}
			}
		}
		return uiActionClazz;
	}

	/**
	 * Needs an accessible no-argument constructor. A missing generated class, instantiation and
	 * access failures give null.
	 */
	public static <T> T newInstance(Class<T> actionClazz) {
		T uiAction = null;
		Class uiActionClazz = get(actionClazz);
		if (uiActionClazz == null) {
			return uiAction;
		}
		try {
			// The cast is unchecked: the result is typed as T without any check against
			// actionClazz.
			uiAction = (T) uiActionClazz.newInstance();
		} catch (InstantiationException e) {
			WidgetLoger.e(TAG, e);
		} catch (IllegalAccessException e) {
			WidgetLoger.e(TAG, e);
		}
		return uiAction;
	}
}
