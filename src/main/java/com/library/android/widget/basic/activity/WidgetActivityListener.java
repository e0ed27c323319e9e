package com.library.android.widget.basic.activity;

/**
 * The action bar's home and settings buttons.
 */
public interface WidgetActivityListener {

	void customBackClick();

	void customSettingsClick();
}
