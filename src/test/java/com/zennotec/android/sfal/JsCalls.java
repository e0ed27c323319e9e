package com.zennotec.android.sfal;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView shadow that keeps every URL loaded, the javascript: calls into the page among them.
 */
@Implements(WebView.class)
public class JsCalls extends ShadowWebView {

	public static final List<String> LOADED = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url) {
		synchronized (LOADED) {
			LOADED.add(url);
		}
		super.loadUrl(url);
	}

	/**
	 * The URLs loaded so far that contain the text.
	 */
	public static List<String> containing(String text) {
		List<String> found = new ArrayList<String>();
		synchronized (LOADED) {
			for (String url : LOADED) {
				if (url.contains(text)) {
					found.add(url);
				}
			}
		}
		return found;
	}
}
