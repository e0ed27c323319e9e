/*
 * Tests the soft input fragment inside SoftInputHost. It covers capping and emoji filtering of
 * text and sending it, recording by press and hold with a countdown and a slide-up cancel,
 * playback, and camera and file picks. Each test drives the fragment's views with key, touch and
 * click events. It then reads the host's events and files, the latest toast or the latest popup.
 * For one test, PhoneRecorder replaces MediaRecorder to make stop and start fail and to track
 * recorders left unreleased.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.library.android.widget.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoftInputJobTest {

	/**
	 * Kept so the screen can be recreated; host must be read again afterwards because recreate
	 * builds a new activity.
	 */
	private ActivityController<SoftInputHost> controller;
	private SoftInputHost host;

	@Before
	public void open() throws Exception {
		AppStart.installAsAPhone();
		controller = Robolectric.buildActivity(SoftInputHost.class).setup();
		host = controller.get();
		// Runs work the fragment posted with a delay during setup before any test touches its
		// views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * setText passes through the field's input filters, so the cap and emoji filter apply as they
	 * would to typing.
	 */
	private void type(String text) {
		((EditText) host.findViewById(R.id.contentET)).setText(text);
	}

	private void enter() {
		host.findViewById(R.id.contentET).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void textIsCappedFilteredAndSentButNeverEmpty() {
		EditText content = (EditText) host.findViewById(R.id.contentET);
		type(StringUtils.repeat("字", 600));
		assertEquals(500, content.length());
		assertEquals("文本框最多输入500字", ShadowToast.getTextOfLatestToast());

		// The escaped surrogate pair is one emoji outside the Basic Multilingual Plane; the filter
		// drops it and keeps the two characters around it.
		type("好\uD83D\uDE00的");
		assertEquals("好的", content.getText().toString());
		assertEquals("不可以输入表情", ShadowToast.getTextOfLatestToast());
		enter();
		assertEquals("text 好的", host.events.get(host.events.size() - 1));
		// The send clears the field, so the next enter finds it empty and adds no event.
		assertEquals("", content.getText().toString());

		enter();
		assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());

		// The screen made again (as after a rotation) brings the input back, still heard.
		controller.recreate();
		// The old activity is destroyed by recreate, so the new instance's events list is the one
		// to read.
		host = controller.get();
		type("再见");
		enter();
		assertEquals("text 再见", host.events.get(host.events.size() - 1));
	}

	/**
	 * A phone's recorder, as far as these cases need: stop throws when little or no audio came
	 * in (always, here), and start throws while the microphone is busy.
	 */
	@Implements(MediaRecorder.class)
	public static class PhoneRecorder extends ShadowMediaRecorder {
		/**
		 * This is static and carries over between tests in one JVM, so the test that sets it
		 * resets it at its end.
		 */
		static boolean micBusy;
		/**
		 * Holds each recorder that was started and not yet released; an empty list means none was
		 * left unreleased.
		 */
		static final List<MediaRecorder> unreleased = new ArrayList<MediaRecorder>();

		@RealObject
		private MediaRecorder recorder;

		@Implementation
		@Override
		protected void start() {
			// The recorder is added before the possible throw, so one whose start failed leaves
			// the list only when released.
			unreleased.add(recorder);
			if (micBusy) {
				throw new IllegalStateException("start failed.");
			}
			super.start();
		}

		@Implementation
		@Override
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}

		@Implementation
		@Override
		protected void release() {
			unreleased.remove(recorder);
			super.release();
		}
	}

	@Test
	@Config(shadows = PhoneRecorder.class)
	public void aRecorderThatFailsIsReleased() {
		// The start's probe, then a tap too short to record: both stops fail.
		touch(MotionEvent.ACTION_DOWN, 200);
		touch(MotionEvent.ACTION_UP, 200);
		assertEquals("初始化语音失败，请重新录音", ShadowToast.getTextOfLatestToast());
		// Both recorders were released even though both stops threw.
		assertTrue(PhoneRecorder.unreleased.isEmpty());

		PhoneRecorder.micBusy = true;
		touch(MotionEvent.ACTION_DOWN, 200);
		// With start throwing, the recorder from this press is already released by the time the
		// press is handled.
		assertTrue(PhoneRecorder.unreleased.isEmpty());
		touch(MotionEvent.ACTION_UP, 200);
		PhoneRecorder.micBusy = false;
	}

	/**
	 * x stays at 10; y 200 stands for a resting finger and y 0 for one slid up. obtain takes down
	 * time, event time, action, x, y and meta state.
	 */
	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		host.findViewById(R.id.audioBtn).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void holdingRecordsCountsDownAndSlidingUpCancels() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 200);
		assertEquals("begin", host.events.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		touch(MotionEvent.ACTION_UP, 200);
		// Three seconds of looper time between press and release give "end 3".
		assertEquals("end 3", host.events.get(1));

		touch(MotionEvent.ACTION_DOWN, 200);
		// Sliding to y 0 makes the next release report cancel, event 3, after this press's begin
		// at index 2.
		touch(MotionEvent.ACTION_MOVE, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View cancelPrompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.audioImageCancel);
		assertEquals(View.VISIBLE, cancelPrompt.getVisibility());
		assertEquals(1f, cancelPrompt.getAlpha(), 0f);
		touch(MotionEvent.ACTION_UP, 0);
		assertEquals("cancel", host.events.get(3));

		// The last 10 seconds: the counter shows, and the cancel cue only while slid up.
		touch(MotionEvent.ACTION_DOWN, 200);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertFalse(shown(popup.findViewById(R.id.releaseUpToCancel)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(52500));
		assertTrue(shown(popup.findViewById(R.id.audioImageCounter)));
		assertEquals("8", ((TextView) popup.findViewById(R.id.audioImageCounter)).getText().toString());
		touch(MotionEvent.ACTION_MOVE, 0);
		assertTrue(shown(popup.findViewById(R.id.releaseUpToCancel)));
		// Sliding back down hides the cancel cue while the counter stays shown.
		touch(MotionEvent.ACTION_MOVE, 200);
		assertFalse(shown(popup.findViewById(R.id.releaseUpToCancel)));
		assertTrue(shown(popup.findViewById(R.id.audioImageCounter)));
		touch(MotionEvent.ACTION_UP, 200);
		// Only the prefix is checked, since the seconds follow from the long idle above.
		assertTrue(host.events.get(5).startsWith("end "));

		File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp3");
		FileUtils.writeStringToFile(audio, "audio", "UTF-8");
		// MediaInfo sets a 1000 ms duration and no preparation delay, so two idled seconds play
		// the clip to completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each player created from here on, so the first can be checked
		// after the replay.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		host.input.audioPlay(audio.getPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("played", host.events.get(host.events.size() - 1));
		// Played again, the clip's first player is let go.
		host.input.audioPlay(audio.getPath());
		// END is the state a player reaches once released.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	private static boolean shown(View view) {
		// Walks from the view up through its View parents and stops at a parent that is not a
		// View, or at null.
		for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
			// A view, or any ancestor, that is gone, invisible or fully transparent counts as not
			// shown.
			if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
				return false;
			}
		}
		return true;
	}

	private ShadowActivity.IntentForResult pick(int button) {
		host.findViewById(button).performClick();
		// Returns null if the click started nothing for a result.
		return shadowOf(host).getNextStartedActivityForResult();
	}

	@Test
	public void cameraAndFilePicksReachTheListener() throws Exception {
		ShadowActivity.IntentForResult camera = pick(R.id.cameraIB);
		// The photo is written to the path the capture intent asked the camera to use.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A camera that writes to EXTRA_OUTPUT returns no data, so the result intent is null.
		shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(1, host.files.size());
		// The listener gets a compressed copy rather than the raw photo, and that copy is on disk.
		assertTrue(host.files.get(0).getPath().endsWith("_compress.jpeg"));
		assertTrue(new File(host.files.get(0).getPath()).isFile());

		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		FileUtils.writeStringToFile(doc, "notes", "UTF-8");
		pickFile(doc);
		assertEquals(2, host.files.size());
		assertEquals(doc.getPath(), host.files.get(1).getPath());

		// A picture is of one kind whether it comes from the camera or through the file button.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg");
		pickFile(new File(host.files.get(0).getPath()));
		assertEquals(host.files.get(0).getMimeType(), host.files.get(2).getMimeType());
		// The text file's type differs, so the equality above says something about pictures in
		// particular.
		assertNotEquals(host.files.get(0).getMimeType(), host.files.get(1).getMimeType());
	}

	private void pickFile(File file) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getPath());
		// A MediaStore row with the path in DATA lets the content URI handed back be resolved to
		// the file.
		Uri picked = host.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
		shadowOf(host).receiveResult(pick(R.id.fileIB).intent, Activity.RESULT_OK, new Intent().setData(picked));
	}
}
