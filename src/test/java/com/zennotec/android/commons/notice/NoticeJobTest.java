package com.zennotec.android.commons.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.library.android.widget.retimer.RemoteDateService;
import com.zennotec.android.platform.utils.RemoteParamUtils;
import com.zennotec.android.sfal.R;
import com.zennotec.android.sfal.TestSupport;
import com.zennotec.android.stubs.StandInServer;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

	@Test
	public void thePlatformsIntervalsScheduleThePullerUntilItStops() throws Exception {
		StandInServer standIn = TestSupport.startStandIn();
		try {
			// The test below reads each comma-separated pair as hour:minutes: before 8 the
			// interval is 30 minutes, and from 8 on it is 5.
			assertEquals("0:30,8:5", RemoteParamUtils.getAppSetting(NoticePuller.PROP_NOTICE_SETTING_RATE));
		} finally {
			standIn.stop();
		}
		assertTrue(NoticePuller.loadSetting(RemoteDateService.class));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// At 07:15 this gives 30, so the trigger is 1,800,000 ms ahead; at 14:00 it gives 5, so
		// the trigger is 300,000 ms ahead.
		int minutes = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 8 ? 30 : 5;
		// Exact equality holds because Robolectric's elapsed clock does not move while the looper
		// is not idled.
		assertEquals(SystemClock.elapsedRealtime() + minutes * 60 * 1000, alarm.getTriggerAtMs());
		// The alarm's pending intent must target the class handed to loadSetting.
		assertEquals(RemoteDateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		NoticePuller.stop();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void aNotificationShowsItsTickerAndIsCancelled() {
		Context context = RuntimeEnvironment.getApplication();
		// Id 7 is the key for both the lookup and cancel, and the first text is what the ticker
		// must show.
		NotificationUtils.notify(context, R.drawable.ic_launcher, "新消息", "通知", "您有一条新消息", new Intent(), 7);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("新消息", shadowOf(manager).getNotification(7).tickerText.toString());
		NotificationUtils.cancel(context, 7);
		assertNull(shadowOf(manager).getNotification(7));
	}
}
