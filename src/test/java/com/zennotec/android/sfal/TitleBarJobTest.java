/*
 * Opens a web screen on ErrorActivity_ and sets its title bar through the page bridge from another
 * thread. It checks the bar's views after the main looper has run. It then swaps the settings text
 * for an image and clicks the settings area, which must send exactly one settingPress event to the
 * page.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.library.android.widget.R;
import com.library.android.widget.browser.XWebJsBridge;
import com.zennotec.android.widget.error.ErrorActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The title bar's bridge calls, on a web screen whose code sets up the title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class TitleBarJobTest {

	@Test
	public void thePageSetsTheBarAndHearsTheSettingsButton() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity_.class)
				.putExtra("url", "http://127.0.0.1:18080/platform/www/index.html");
		Activity screen = Robolectric.buildActivity(ErrorActivity_.class, intent).setup().get();
		// The imported R is the library's, so this app's own ids and drawables are written with
		// the full package.
		final XWebJsBridge bridge = (XWebJsBridge) shadowOf((WebView) screen.findViewById(com.zennotec.android.sfal.R.id.webview))
				.getJavascriptInterface("sfalNative");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.titleSetText("订单", "#ffffff", 18);
				bridge.homeSetText("上一页", "#ffffff", 16);
				// false hides the back icon and true shows the logo, as the checks below expect.
				bridge.homeSetIcon(false);
				bridge.homeSetLogo(true);
				bridge.settingSetShow(true);
				bridge.settingSetText("保存", "#ff0000", 14);
			}
		});
		// The bar's views are read only after the main looper has run the work left by the bridge
		// calls.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单", ((TextView) screen.findViewById(R.id.sherlockCustomTitle)).getText().toString());
		assertEquals("上一页", ((TextView) screen.findViewById(R.id.customBackText)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.customBackIcon).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customBackLogo).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customSettingsLL).getVisibility());
		TextView setting = (TextView) screen.findViewById(R.id.customSettingsTV);
		assertEquals("保存", setting.getText().toString());
		// "#ff0000" parses to opaque red, so the colour carries alpha ff: 0xffff0000.
		assertEquals(0xffff0000, setting.getCurrentTextColor());

		TestSupport.fromPage(new Runnable() {
			public void run() {
				// The name settingsAdd selects the add_icon drawable checked below.
				bridge.settingSetBG("settingsAdd");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customSettingsIV).getVisibility());
		// Once a background is set, the image shows and the text view is gone.
		assertEquals(View.GONE, setting.getVisibility());
		assertEquals(com.zennotec.android.sfal.R.drawable.add_icon,
				shadowOf(screen.findViewById(R.id.customSettingsIV).getBackground()).getCreatedFromResId());

		// A click on the settings container sends the event, and the count of one shows it is sent
		// only once.
		screen.findViewById(R.id.customSettingsLL).performClick();
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('settingPress')").size());
	}
}
