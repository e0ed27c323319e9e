package com.zennotec.android.sfal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartAlertTest {

	@Test
	public void withoutThePlatformTheLauncherAlertsAfterTenSecondsEvenAfterABackPress() throws Exception {
		Activity activity = AppStart.launch();
		// The back key is pressed before the timer runs out and must cut short neither the wait
		// nor the alert.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertTrue(AppStart.screen(activity).startsWith("splash"));
		// 9.9 s plus 0.3 s passes the ten-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		String screen = AppStart.screen(activity);
		// Either of the two connection alerts may show.
		assertTrue(screen, screen.equals("alert: 与服务器断开连接，请联系管理员或重试！") || screen.equals("alert: 无法连接到服务器，请检查您的网络！"));
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webapp_webview)).getLastLoadedUrl());
	}
}
