/*
 * Inflates a ViewPager, fills it through PhotoSliderPagerAdapter and reports each selected page's
 * title to the listener. On creation it jumps to the page flagged current and sends that page's
 * title itself. The activity, model list and listener come only from the constructor.
 */
package com.library.android.widget.photo.slider.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.slider.PhotoSliderTapListener;
import com.library.android.widget.photo.slider.adapter.PhotoSliderPagerAdapter;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;

import java.util.List;

/**
 * 图片浏览：可翻页的图片，打开时显示标记为current的一张，翻页时报告该页的标题
 */
@SuppressLint("ValidFragment")
public class PhotoSliderFragment extends Fragment {

	private BasicActivity activity;
	private List<PhotoSliderModel> photoSliderModels;
	private PhotoSliderTapListener photoSliderTapListener;

	public PhotoSliderFragment(BasicActivity activity, List<PhotoSliderModel> photoSliderModels,
			PhotoSliderTapListener photoSliderTapListener) {
		this.activity = activity;
		this.photoSliderModels = photoSliderModels;
		this.photoSliderTapListener = photoSliderTapListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_slider, container, false);
		ViewPager photoViewPager = (ViewPager) view.findViewById(R.id.photoViewPager);
		photoViewPager.setAdapter(new PhotoSliderPagerAdapter(activity, photoSliderModels, photoSliderTapListener));
		photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				photoSliderTapListener.onPhotoViewTitle(photoSliderModels.get(position).getTitle());
			}
		});
		// When several models are flagged, the last one wins, and when none is, page 0 is shown;
		// for example, flags on items 1 and 3 of five open item 3.
		int current = 0;
		for (int i = 0; i < photoSliderModels.size(); i++) {
			if (photoSliderModels.get(i).isCurrent()) {
				current = i;
			}
		}
		// false turns off the scroll animation. Setting the page the pager already shows, such as
		// 0, fires no onPageSelected, so the opening title is sent directly below.
		photoViewPager.setCurrentItem(current, false);
		// The empty check keeps get(0) from throwing when there are no photos.
		if (!photoSliderModels.isEmpty()) {
			photoSliderTapListener.onPhotoViewTitle(photoSliderModels.get(current).getTitle());
		}
		return view;
	}
}
