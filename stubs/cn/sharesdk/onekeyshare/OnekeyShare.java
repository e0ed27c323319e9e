/*
 * Stand-in for the ShareSDK social-share SDK's one-key share screen. It shows no platform list:
 * show() shares to the chosen platform, or to Sina Weibo when none is chosen. A platform that
 * needs its client app fails, since none is installed; any other completes at once, with no
 * share service reached.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private final Platform.ShareParams shareParams = new Platform.ShareParams();
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		shareParams.setTitle(title);
	}

	public void setText(String text) {
		shareParams.setText(text);
	}

	public void setImagePath(String imagePath) {
		shareParams.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		shareParams.setUrl(url);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSite(String site) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform target;
		if (Wechat.NAME.equals(platform)) {
			target = new Wechat();
		} else if (WechatMoments.NAME.equals(platform)) {
			target = new WechatMoments();
		} else {
			target = new SinaWeibo();
		}
		if (customizeCallback != null) {
			customizeCallback.onShare(target, shareParams);
		}
		if (callback == null) {
			return;
		}
		if (target.needsClient() && !target.isClientValid()) {
			callback.onError(target, Platform.ACTION_SHARE, new IllegalStateException(target.getName() + " client is not installed"));
		} else {
			callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
