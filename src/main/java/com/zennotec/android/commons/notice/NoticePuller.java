/*
 * Turns a per-hour polling schedule into a one-shot wakeup alarm that starts a given service.
 * loadSetting parses the schedule text, from preferences or a caller, into the shared 24-slot
 * INTERVAL_SETTING table. validateSetting then sets the shared start flag, and buildPuller arms a
 * single alarm for the interval of the current hour. Each buildPuller call schedules exactly one
 * alarm, so another wakeup needs another call; stop cancels the alarm last stored in pendIntent.
 */
package com.zennotec.android.commons.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zennotec.android.commons.context.BaseApplication;
import com.zennotec.android.commons.log.LogUtils;
import com.zennotec.android.commons.utils.SharedPreferenceUtils;

import java.util.Calendar;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class NoticePuller {
	static String TAG = NoticePuller.class.getSimpleName();
	static int TIME_MILLIS = 60 * 1000;
	final static int HOUR = TIME_MILLIS * 60;
	static int HEART_RATE_DEFAULT = TIME_MILLIS * 30;
	static int HOURS = 24;
	/**
	 * Interval in milliseconds for each hour of the day, indexed 0..23; zero means no polling in
	 * that hour.
	 */
	static int INTERVAL_SETTING[] = new int[HOURS];
	static PendingIntent pendIntent;
	public static String PROP_NOTICE_SETTING_RATE = "zennotec.app.notice.interval";
	/**
	 * Shared by validateSetting and buildPuller; a schedule of all zeros leaves whatever value an
	 * earlier load set.
	 */
	static boolean start = true;

	public static boolean loadSetting(Class<?> puller) {
		String strIntervals = SharedPreferenceUtils
				.getString(PROP_NOTICE_SETTING_RATE);
		return loadSetting(puller, strIntervals);
	}

	/**
	 * The text is "hour:minutes" pairs joined by commas; for "8:10,20:0", hours 8..19 get 600000
	 * ms and hours 20..23 and 0..7 get 0.
	 */
	public static boolean loadSetting(Class<?> puller, String strIntervals) {
		if (puller == null) {
			return false;
		}
		if (StringUtils.isBlank(strIntervals)) {
			return false;
		}
		TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
		// A number that fails to parse ends the loop, but the pairs read before it stay in the
		// map.
		try {
			String segments[] = strIntervals.split(",");
			for (String segment : segments) {
				// Segments without a colon are skipped rather than rejected.
				String set[] = segment.split(":");
				if (set.length >= 2) {
					map.put(Integer.valueOf(set[0]),
							Integer.valueOf(set[1]) * TIME_MILLIS);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		if (map.isEmpty()) {
			// Falls back to 30 minutes for every hour when nothing usable was parsed.
			map.put(0, HEART_RATE_DEFAULT);
		}
		// Hours before the first listed hour wrap around and inherit the last listed value, as if
		// the schedule ran past midnight.
		int prevIntervalValue = map.lastEntry().getValue();
		for (int hour = 0; hour < HOURS; hour++) {
			Integer settingIntervalValue = map.get(hour);
			if (settingIntervalValue == null) {
				INTERVAL_SETTING[hour] = prevIntervalValue;
			} else {
				prevIntervalValue = INTERVAL_SETTING[hour] = settingIntervalValue;
			}
		}
		if (validateSetting()) {
			return buildPuller(puller);
		} else {
			return false;
		}
	}

	private static boolean validateSetting() {
		// A negative interval anywhere stops the scan and disables polling; otherwise any positive
		// interval enables it.
		for (int interval : INTERVAL_SETTING) {
			if (interval < 0) {
				start = false;
				break;
			}
			if (interval > 0) {
				start = true;
			}
		}
		return start;
	}

	/**
	 * When the current hour is zero, it walks forward one hour at a time and adds an hour per
	 * skipped slot. At 22 with the example schedule, ten zero hours pass before hour 8, so the
	 * result is 10 hours; the value of hour 8 is not added.
	 */
	public static int getCurrentInterval() {
		Calendar c = Calendar.getInstance();
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int interval = INTERVAL_SETTING[hourOfDay];
		int i = hourOfDay;
		while (true) {
			int vol = INTERVAL_SETTING[i];
			if (vol != 0) {
				break;
			}
			interval += HOUR;
			i++;
			if (i >= HOURS) {
				i -= HOURS;
			}
			// A full lap with no nonzero hour returns 0, which buildPuller treats as nothing to
			// schedule.
			if (i == hourOfDay) {
				return 0;
			}
		}
		return interval;
	}

	public static boolean buildPuller(Class<?> puller) {
		if (!start) {
			return false;
		}
		int interval = getCurrentInterval();
		if (interval == 0) {
			return false;
		}
		Intent intent = new Intent(BaseApplication.getStaticApplicationContext(), puller);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent per service, so
		// setting it again replaces the earlier alarm rather than adding one.
		int requestCode = 0;
		pendIntent = PendingIntent.getService(BaseApplication.getStaticApplicationContext(), requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) BaseApplication.getStaticApplicationContext().getSystemService(
				Context.ALARM_SERVICE);
		// Elapsed-realtime wakeup counts from boot, ignores wall-clock changes and wakes the
		// device.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendIntent);
		return true;
	}

	/**
	 * Cancels only the alarm created by the last buildPuller call; nothing before the first.
	 */
	public static void stop() {
		AlarmManager am = (AlarmManager) BaseApplication.getStaticApplicationContext().getSystemService(
				Context.ALARM_SERVICE);
		if (pendIntent != null) {
			am.cancel(pendIntent);
		}
	}
}
