/*
 * Handles an alarm broadcast in one of two ways. A particular result code sends the intent to
 * AlarmResultHandler; otherwise a token-refilled notification is sent if the daily cap allows it.
 * The cap is kept in user preferences as a count plus the time of the last notification, and days
 * are compared by their day-of-month number only.
 */
package com.meldelix.scramble.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AlarmResultHandler;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;

public class TokenRegenerationAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == 65656) {
			AlarmResultHandler.handle(intent);
		} else if (shouldSendTokenRegenerationNotification()) {
			ScrambleServices.getTokenNotificationSender().sendTokenRefilledNotification(context, intent);
		}
	}

	public static boolean shouldSendTokenRegenerationNotification() {
		final boolean shouldSend;
		// A configured limit of zero turns these notifications off entirely.
		if (ScrambleAppConfig.getNumTokenRegenerationNotifsPerDay() == 0) {
			shouldSend = false;
		} else {
			Time now = new Time();
			now.setToNow();
			ScrambleUserPreferences prefs =
				(ScrambleUserPreferences) ScrambleServices.getSessionManager().getUserPreferences();
			if (prefs.getTokenRegenerationNotificationCount() 
					< ScrambleAppConfig.getNumTokenRegenerationNotifsPerDay()) {
				// Under the cap, the count goes up if the last notification fell on the same day
				// number, and otherwise restarts at 1. With a cap of 2 and one already sent today,
				// the count becomes 2 and this call sends.
				prefs.setTokenRegenerationNotificationCount(
						String.format("%te", now.toMillis(true)).equals(String.format("%te",
								prefs.getLastTokenRegenerationNotificationTime()))
						? prefs.getTokenRegenerationNotificationCount() + 1 : 1);
				prefs.setLastTokenRegenerationNotificationTime(now.toMillis(true));
				shouldSend = true;
			} else {
				// Check to see if the day of the month ("%te") has changed since our last notification.
				String curDay = String.format("%te", now.toMillis(true));
				String lastSentDay = String.format("%te", 
						prefs.getLastTokenRegenerationNotificationTime());
				if (!curDay.equals(lastSentDay)) {
					prefs.setTokenRegenerationNotificationCount(1);
					prefs.setLastTokenRegenerationNotificationTime(now.toMillis(true));
					shouldSend = true;
				} else {
					shouldSend = false; // Already sent a notification earlier today
				}
			}
		}
		return shouldSend;
	}
}
