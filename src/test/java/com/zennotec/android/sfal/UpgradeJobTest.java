/*
 * Runs the app's upgrade check against a StandInServer whose platform settings give a chosen
 * latest version code. With code 2 the app shows a dialog, downloads the package while showing
 * progress and hands it to the installer. With code 1 it shows nothing. Each test starts its
 * server through platformWithLatestVersion, and the @After method stops it so the next test can
 * bind the same port again.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennotec.android.stubs.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

	private StandInServer standIn;

	/**
	 * The stand-in, its platform offering that latest version code.
	 */
	private void platformWithLatestVersion(int versionCode) throws Exception {
		// A folder per version code keeps one test's copy of the platform files apart from
		// another's.
		File folder = new File("target/stand-in/upgrade-" + versionCode);
		FileUtils.copyDirectory(new File("stubs/platform"), new File(folder, "platform"));
		File settings = new File(folder, "platform/settings.properties");
		// This is a literal replace: the text must contain exactly upgrade.latestVersionCode=1 or
		// the file stays as copied. With 1 the copy is unchanged.
		FileUtils.writeStringToFile(settings, FileUtils.readFileToString(settings, "UTF-8")
				.replace("upgrade.latestVersionCode=1", "upgrade.latestVersionCode=" + versionCode), "UTF-8");
		standIn = new StandInServer(StandInServer.DEFAULT_PORT, folder, new File("target/stand-in"));
		standIn.start();
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	private static Dialog upgradeDialog() throws Exception {
		// await's result is ignored, so the latest dialog is returned whether or not one showed
		// within ten seconds.
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		platformWithLatestVersion(2);
		final Activity launcher = AppStart.launch();
		AlertDialog dialog = (AlertDialog) upgradeDialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("发现新版本：1.0"));
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.upgradeFL).getVisibility());

		// The positive button starts the download; await then runs the looper until an activity
		// start is recorded.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(launcher).peekNextStartedActivity() != null;
			}
		}));
		Intent install = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points at must equal the package on disk byte for byte.
		assertArrayEquals(FileUtils.readFileToByteArray(new File("stubs/platform/sfal-latest.apk")),
				FileUtils.readFileToByteArray(new File(Uri.parse(install.getDataString()).getPath())));
		assertEquals("已下载100%", ((TextView) launcher.findViewById(R.id.upgradeTV)).getText().toString());
		assertEquals(View.GONE, launcher.findViewById(R.id.upgradeFL).getVisibility());
	}

	@Test
	public void theSameVersionShowsNothing() throws Exception {
		platformWithLatestVersion(1);
		Activity launcher = AppStart.launch();
		AppStart.runUntilLoadedOrAlert(launcher, 8000);
		// One more second of looper time after the load gives a late dialog a chance to appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// null means no dialog was created during this test.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, launcher.findViewById(R.id.upgradeFL).getVisibility());
	}
}
