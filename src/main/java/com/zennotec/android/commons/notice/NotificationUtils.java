/*
 * Posts and removes status-bar notifications by id; a tap opens the given activity intent.
 */
package com.zennotec.android.commons.notice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

@SuppressLint("NewApi")
public class NotificationUtils {

	public static void notify(Context context, int icon, String tickerText,
			String contentTitle, String contentText, Intent intent, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// Request code 0 with FLAG_UPDATE_CURRENT means notifications whose intents match share
		// one PendingIntent, and the newest extras replace the older ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(icon);
		builder.setTicker(tickerText);
		builder.setDefaults(Notification.DEFAULT_ALL);
		// Tapping does not dismiss the notification; cancel with the same notifyId removes it.
		builder.setAutoCancel(false);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setContentIntent(contentIntent);
		Notification notification = builder.build();
		// Posting again with an id already shown replaces that notification.
		notificationManager.notify(notifyId, notification);
	}

	public static void cancel(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}
}
