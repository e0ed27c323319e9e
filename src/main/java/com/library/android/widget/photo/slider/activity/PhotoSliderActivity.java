/*
 * Full-screen photo browser that takes a serialized list of PhotoSliderModel from its intent and
 * hands it to a PhotoSliderFragment, registering itself as the tap listener. The title bar is
 * shown on resume and on each photo tap, then hidden by a delayed message 4000 ms later. The
 * fragment can replace the title through onPhotoViewTitle.
 */
package com.library.android.widget.photo.slider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.slider.PhotoSliderTapListener;
import com.library.android.widget.photo.slider.fragment.PhotoSliderFragment;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO<图片浏览>
*/
public class PhotoSliderActivity extends BasicActivity implements PhotoSliderTapListener{

	public final static String PHOTO_SLIDER_EXTRA_KEY = "photo_slider_extra_key";
	
	private List<PhotoSliderModel> photoSliderModels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_photo_slider);
		customTitleBar();
		// The extra must be an ArrayList of PhotoSliderModel stored under PHOTO_SLIDER_EXTRA_KEY;
		// any other type makes the cast throw.
		photoSliderModels = (ArrayList<PhotoSliderModel>) super.getIntent().getSerializableExtra(PhotoSliderActivity.PHOTO_SLIDER_EXTRA_KEY);
		PhotoSliderFragment _PhotoSliderFragment = new PhotoSliderFragment(this, photoSliderModels, this);
		// commitAllowingStateLoss lets the fragment be added even if the activity state was
		// already saved.
		super.getSupportFragmentManager().beginTransaction().add(R.id.photoSliderFL, _PhotoSliderFragment).commitAllowingStateLoss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.showCustonTitleBar();
		this.hideCustonTitleBar();
	}

	@Override
	public void customSettingsClick() {}
	
	@Override
	public void customBackClick() {
		super.onBackPressed();
	}
	
	private void customTitleBar(){
		super.initNavigationBar();
		super.setWidgetActionBar(View.GONE, View.VISIBLE, "图片浏览");
		super.getWidgetActionBarView().getView().findViewById(R.id.customRootFL).setBackgroundColor(super.getResources().getColor(R.color.black_opacity_90));
	}
	
	protected void showCustonTitleBar(){
		super.getWidgetActionBarView().getView().setVisibility(View.VISIBLE);
	}
	
	protected void hideCustonTitleBar(){
		// Each call posts its own message on a new main-looper Handler, and nothing removes
		// earlier ones, so the bar hides 4000 ms after the earliest pending call.
		Handler handler = new Handler(super.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				PhotoSliderActivity.super.getWidgetActionBarView().getView().setVisibility(View.GONE);
			}
		};
		handler.sendMessageDelayed(Message.obtain(), 4000);
	}

	@Override
	public void onPhotoViewTap(View view, float x, float y) {
		this.showCustonTitleBar();
		this.hideCustonTitleBar();
	}
	
	@Override
	public void onPhotoViewTitle(String title) {
		super.setWidgetActionBar(View.GONE, View.VISIBLE, title);
	}

}
