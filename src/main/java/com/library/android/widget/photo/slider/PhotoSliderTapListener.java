package com.library.android.widget.photo.slider;

import android.view.View;

/**
 * 图片浏览的点击与翻页
 */
public interface PhotoSliderTapListener {

	void onPhotoViewTap(View view, float x, float y);

	/**
	 * The title of the picture now shown.
	 */
	void onPhotoViewTitle(String title);
}
