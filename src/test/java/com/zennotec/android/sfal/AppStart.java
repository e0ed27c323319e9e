package com.zennotec.android.sfal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennotec.android.stubs.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a phone does, under Robolectric: the stand-in servers (left out with
 * -DstandIn=off), the application from the manifest, then the launcher activity, running the main
 * looper in real time until the first URL loads or the alert shows; then prints the screen.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * The launcher activity of the manifest, created, started and resumed.
	 */
	public static Activity launch() throws Exception {
		installAsAPhone();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * What a phone has for the app at its start: its permissions, storage, media provider and the
	 * services that the app started.
	 */
	public static void installAsAPhone() throws Exception {
		// At the manifest's target SDK the system grants what the manifest asks for at install.
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName);
		for (int i = 0; i < info.requestedPermissions.length; i++) {
			info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
		// A phone's storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.startServices();
	}

	/**
	 * Runs the main looper in steps of 100 ms, in real time, until a URL is loaded or a dialog
	 * shows, for at most that long.
	 */
	public static void runUntilLoadedOrAlert(Activity activity, long millis) throws InterruptedException {
		WebView webView = (WebView) activity.findViewById(R.id.webapp_webview);
		for (long waited = 0; waited < millis; waited += 100) {
			if (shadowOf(webView).getLastLoadedUrl() != null || ShadowDialog.getLatestDialog() != null) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/**
	 * What the screen shows: the alert, the splash, or the web view with its URL.
	 */
	public static String screen(Activity activity) {
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		if (alert != null && alert.isShowing()) {
			TextView message = (TextView) alert.findViewById(android.R.id.message);
			return "alert: " + message.getText();
		}
		WebView webView = (WebView) activity.findViewById(R.id.webapp_webview);
		String url = shadowOf(webView).getLastLoadedUrl();
		if (activity.findViewById(R.id.start_container).getVisibility() == View.VISIBLE) {
			return "splash" + (url == null ? "" : ", loading " + url);
		}
		return "web view: " + url;
	}

	@Test
	public void start() throws Exception {
		StandInServer standIn = null;
		if (!"off".equals(System.getProperty("standIn"))) {
			standIn = TestSupport.startStandIn();
		}
		try {
			Activity activity = launch();
			runUntilLoadedOrAlert(activity, 15000);
			System.out.println("screen: " + screen(activity));
			WebView webView = (WebView) activity.findViewById(R.id.webapp_webview);
			if (shadowOf(webView).getLastLoadedUrl() != null) {
				TestSupport.finishLoading(webView);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				System.out.println("screen: " + screen(activity));
			}
		} finally {
			if (standIn != null) {
				standIn.stop();
			}
		}
	}
}
