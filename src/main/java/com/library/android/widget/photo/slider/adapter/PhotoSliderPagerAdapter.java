/*
 * Shows a swipeable row of zoomable photos, one page per model, each taken from that model's URI
 * string. The constructor copies every URI string into pathList, whose size is the page count.
 * instantiateItem builds a PhotoView for a position, fills it from the network when the URI scheme
 * starts with "http" and from a local file otherwise, and passes taps to the listener. destroyItem
 * removes the same view object that instantiateItem returned, which is how isViewFromObject
 * matches pages.
 */
package com.library.android.widget.photo.slider.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.slider.PhotoSliderTapListener;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;
import com.library.android.widget.photo.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/*****************************************************************************************
 * 图片轮播适配器
 * 
 * 运用此适配器应该注意以几点： 1、图片的大小应一至，不然切换时像素比例不同造成视觉冲突 2、应根据各个平台适当配置图片加载方式 3、应该根据网络速度情况，加载不同像素的图片
 * 4、如果图片加载速度过慢，应考虑添加缓存 5、应该提供资源加载提示以提升用户体验
 *
 */
public class PhotoSliderPagerAdapter extends PagerAdapter
{
	private BasicActivity activity;
	private List<PhotoSliderModel> photoSliderModels;
	private List<String> pathList;
	private PhotoSliderTapListener photoSliderTapListener;

	public PhotoSliderPagerAdapter(BasicActivity mineActivity, List<PhotoSliderModel> photoSliderModels,
			PhotoSliderTapListener photoSliderTapListener)
	{
		this.activity = mineActivity;
		this.photoSliderModels = photoSliderModels;
		this.photoSliderTapListener = photoSliderTapListener;
		// pathList is filled once here, so later edits to the model list do not change the page
		// count or the paths.
		this.pathList = new ArrayList<String>();
		for (PhotoSliderModel photoSliderModel : this.photoSliderModels)
		{
			this.pathList.add(photoSliderModel.getUriStr());
		}
	}

	@Override
	public int getCount()
	{
		return pathList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page object is the PhotoView itself, so plain identity is enough to match a view to
		// its page.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(R.layout.container_photo_slider, container);
		// Now just add PhotoView to ViewPager and return it
		PhotoView photoView = new PhotoView(container.getContext());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		String path = pathList.get(position);
		Uri uri = Uri.parse(path);
		// StringUtils.startsWith is null-safe, so a plain file path with no scheme takes the local
		// branch, while "https" also matches the "http" prefix.
		boolean isHttpFile = StringUtils.startsWith(uri.getScheme(), "http");
		if (isHttpFile)
		{
			ImageUtils.universalDisplayImageLoader(pathList.get(position), photoView);
		} else
		{
			File imageFile = new File(pathList.get(position));
			// A missing local file gets the default image as its background and no bitmap.
			if (!imageFile.exists())
			{
				photoView.setBackgroundResource(R.drawable.default_image);
			} else
			{
				photoView.setImageBitmap(ImageUtils.getLoacalBitmap(path));
			}
		}
		// Every page forwards its taps with the tap coordinates to the one listener given to the
		// constructor.
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
		{

			@Override
			public void onViewTap(View view, float x, float y)
			{
				photoSliderTapListener.onPhotoViewTap(view, x, y);
			}
		});

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
