/*
 * Stand-in for the ShareSDK social-share SDK, which is not served: only the members the app
 * calls. No share service is reached.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * The stand-in has no service to set up.
	 */
	public static void initSDK(Context context) {
	}
}
