package com.library.android.widget.basic.config;

/**
 * 网络属性
 */
public interface ConfigPropertiesHttpInterface {
}
