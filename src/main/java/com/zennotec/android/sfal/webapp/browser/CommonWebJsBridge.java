/*
 * Gives page scripts a native share sheet through ShareSDK's OnekeyShare. shareSocializationApp
 * parses a JSON string and fills the share from its title, content, url, imgUrl and platform keys,
 * using the app name and a bundled logo as fallbacks. Before a Sina Weibo share,
 * SfalShareStartCallback rewrites the text into a length-limited title-plus-link form.
 * SfalShareEndListener then reports the outcome with toasts on the UI thread.
 */
package com.zennotec.android.sfal.webapp.browser;

import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.sfal.activity.SfalXWebViewActivity;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.zennotec.android.sfal.R;
import com.zennotec.android.widget.browser.BasicXWebJsBridge;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CommonWebJsBridge extends BasicXWebJsBridge{
	/**
	 * Length budget for the Sina Weibo text that comes before the appended link.
	 */
	private final static int SINA_WEIBO_TEXT_LENGTH = 140;

	private SfalXWebViewActivity xwbActivity ;
	public CommonWebJsBridge(SfalXWebViewActivity xwbActivity) {
		super(xwbActivity);
		this.xwbActivity = xwbActivity;
	}
	
	@Override
	@JavascriptInterface
	public void openNativeActivity(String nativeActivity, String stringJsonParams, String target){
		super.openNativeActivity(nativeActivity, stringJsonParams, target);
	}
	

	/**
	 * Script entry point: the argument must be a JSON object string, because its keys are read
	 * directly after parsing.
	 */
	@JavascriptInterface
	public void shareSocializationApp(String stringJsonParams) {
		JSONObject jsonParams = JSONObject.parseObject(stringJsonParams);
		showSocializationApps(jsonParams);
	}
	
	/**
	 * 页面分享请求的接口回调函数<br/>
	 * 如果jsonParams内部包含受支持的platform标志,则直接指定该分享平台<br/>
	 * @param jsonParams
	 */
	private void showSocializationApps(JSONObject jsonParams) {
		String title = jsonParams.getString("title");
		String content = jsonParams.getString("content");
		String url = jsonParams.getString("url");
		String imgUrl = jsonParams.getString("imgUrl");
		String platform = jsonParams.getString("platform");
		
		
		OnekeyShare oneKeyShare = new OnekeyShare();

		String appName = xwbActivity.getResources().getString(R.string.app_name);
		// A blank title falls back to the app name, which is also used as site and venue name
		// below.
		if(StringUtils.isBlank(title)){
			title = appName;
		}
		oneKeyShare.setTitle(title);
		oneKeyShare.setText(content);
		// Without an image URL, the share uses the local path of the file returned for the asset
		// share_logo.png.
		if(StringUtils.isBlank(imgUrl)){
			//本地分享LOGO文件
			File f = WidgetFileUtils.getAssetFileToCacheDir(xwbActivity, "share_logo.png");
			oneKeyShare.setImagePath(f.getAbsolutePath());
		}else{
			//imgUrl
			oneKeyShare.setImageUrl(imgUrl);
		}
		// A platform is forced only for WeChat, WeChat Moments or Sina Weibo; any other value, or
		// none, leaves the platform unset.
		if(StringUtils.isNotBlank(platform) && (Wechat.NAME.equals(platform) || WechatMoments.NAME.equals(platform) || SinaWeibo.NAME.equals(platform))){
			oneKeyShare.setPlatform(platform);
		}
		oneKeyShare.setVenueDescription(appName);
		oneKeyShare.setSite(appName);
		oneKeyShare.setUrl(url);
		// 不使用静默分享
		oneKeyShare.setSilent(false);

		oneKeyShare.setVenueName(appName);

		oneKeyShare.setShareContentCustomizeCallback(new SfalShareStartCallback());
		oneKeyShare.setCallback(new SfalShareEndListener());
		oneKeyShare.disableSSOWhenAuthorize(); //授权时不使用SSO
		oneKeyShare.show(xwbActivity);
	}
	
	
	/**
	 * 构建新浪分享的分享内容
	 * @param shareParams 分享内容
	 */
	private void buildSinaShareParams(Platform.ShareParams shareParams){
		String url = shareParams.getUrl();
		String title = shareParams.getTitle();
		String ending = "，详情见官网：";
		// The ending is 7 characters, leaving 133 for the title. A 150-character title is cut to
		// 130 characters and given "..." and the ending, so the text before the URL is exactly
		// 140. A title of 133 or fewer characters is kept whole.
		int endingLenght = ending.length();
		int allowTitleLenght = SINA_WEIBO_TEXT_LENGTH - endingLenght;
		String shareBody = null;
		if(StringUtils.length(title) > allowTitleLenght){
			String emptyIndex = "...";
			int titleIndex = allowTitleLenght - emptyIndex.length();
			title = StringUtils.substring(title, 0, titleIndex);
			shareBody = title + emptyIndex + ending + url;
		}else{
			shareBody = title + ending + url;
		}
		shareParams.setText(shareBody);
	}
	
	
	/**
	 *  分享前的自定义行为
	 */
	private class SfalShareStartCallback implements ShareContentCustomizeCallback{
		/**
		 * Only Sina Weibo shares are rewritten; other platforms keep the parameters set in
		 * showSocializationApps.
		 */
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if(SinaWeibo.NAME.equals(platform.getName())){
				//针对新浪微博的分享内容做定制处理
				CommonWebJsBridge.this.buildSinaShareParams(paramsToShare);
			}
		}
	}
	
	/**
	 * 分享后的回调处理
	 */
	private class SfalShareEndListener implements PlatformActionListener{
		/**
		 * A cancelled share shows nothing.
		 */
		@Override
		public void onCancel(Platform platform, int action) {
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			xwbActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String tips="分享成功";
					WidgetDialogUtils.showToast(xwbActivity, tips);
				}
			});
		}
		
		/**
		 * A WeChat or Moments failure with no valid client shows the client-unavailable string
		 * resource; any other failure shows a generic retry toast.
		 */
		@Override
		public void onError(final Platform platform, int action, final Throwable error) {
			xwbActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String planformName = platform.getName();
					boolean unavailableWithClient = false;
					if(Wechat.NAME.equals(planformName) || WechatMoments.NAME.equals(planformName)){
						unavailableWithClient = true;
					}
					if(unavailableWithClient && !platform.isClientValid()){
						String tips= xwbActivity.getString(R.string.ssdk_wechat_client_inavailable);
						WidgetDialogUtils.showToast(xwbActivity, tips);
					}else{
						WidgetDialogUtils.showToast(xwbActivity, "分享失败，请重试");
					}
				}
			});
		}
	}


}
