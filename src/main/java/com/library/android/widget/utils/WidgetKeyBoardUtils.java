/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager, and finds or strips
 * emoji in text. Both text methods use one precompiled pattern. Java regex matches supplementary
 * code points as single characters, so one emoji is removed whole, never leaving half a surrogate
 * pair.
 */
package com.library.android.widget.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 软键盘与表情字符
 */
public class WidgetKeyBoardUtils {

	/**
	 * Emoji and other characters outside the basic multilingual plane, and the misc symbols and
	 * dingbats blocks.
	 */
	private static final Pattern EMOJI = Pattern.compile("[\\x{10000}-\\x{10FFFF}\\u2600-\\u27bf]");

	public static void show(View view) {
		show(view.getContext(), view);
	}

	public static void show(Context context, View view) {
		view.requestFocus();
		// The view takes focus first, since the keyboard is shown for the focused view.
		getManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hide(Context context, View view) {
		// Flags 0 hide the keyboard whether it was opened implicitly or explicitly.
		getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean containsEmoji(String text) {
		// Null text counts as containing no emoji.
		return text != null && EMOJI.matcher(text).find();
	}

	public static String filterEmoji(String text) {
		// Null stays null. Otherwise every matching character is removed, so "ok☀" becomes "ok".
		return text == null ? null : EMOJI.matcher(text).replaceAll("");
	}

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
