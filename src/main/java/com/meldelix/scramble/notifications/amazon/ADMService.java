/*
 * Receives Amazon Device Messaging callbacks and turns them into stored registration state or a
 * data sync. Registration, unregistration and errors all write through setADMInfo to the user
 * preferences. An incoming message records an analytics count, starts the sync service and
 * schedules a sync, and hands the intent to the notification service only when the app is in the
 * foreground.
 */
package com.meldelix.scramble.notifications.amazon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncService.SyncServicePollType;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AppForegroundChecker;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFUserPreferences;

public class ADMService extends ADMMessageHandlerBase {

	private static final String LOG_TAG = ADMService.class.getSimpleName();

	public ADMService() {
        super("AdmReceiver");
		Log.i(LOG_TAG, "ADM Broadcast receiver created");
    }

	@Override
	protected void onRegistered(String registrationId) {
		//Save the registration ID
		if (!TextUtils.isEmpty(registrationId)) {
			// A null or empty id is ignored; a real id is stored with the current app version, and
			// the failure count and next-attempt time are reset to 0.
			setADMInfo(registrationId, ScrambleApplication.getInstance().getAppVersion(), 0, 0L);
		}
	}

	/**
	 * Unregistering clears the id, sets the version to -1 and zeroes both retry fields.
	 */
	@Override
	protected void onUnregistered(String registrationId) {
		// clear the stored registration
		setADMInfo(null, -1, 0, 0L);
	}

	@Override
	protected void onRegistrationError(String errorId) {
		// If something went wrong with the registration we schedule another attempt for 7 days
		//  later, increasing the interval after each attempt.
		int failedAttempts = Math.max(
				ScrambleServices.getDataModel().getUserPreferences().getADMRegistrationFailedAttempts(), 
				0) + 1;
		// The base interval doubles with each failure: failure 1 waits it once, failure 2 twice,
		// failure 3 four times. A negative stored count is treated as 0, so counting starts at 1.
		final long nextAttemptTime = System.currentTimeMillis() + 604800000L * (1 << (failedAttempts - 1));

		setADMInfo(null, -1, failedAttempts, nextAttemptTime);
	}

	@Override
	protected void onMessage(Intent intent) {
		handleMessage(ScrambleApplication.getInstance().getApplicationContext(), intent);
	}

	protected void handleMessage(Context context) {
		AnalyticsTracker.getInstance().track(
				ScrambleAnalytics$ZtCounter.NOTIFICATION, ZtKingdom.C2DM, ScrambleAnalytics$ZtPhylum.RECEIVED);

		Intent scheduleSyncIntent = new Intent(context, WFSyncService.class);
		// The PollType extra marks this sync run with the C2dm poll type.
		scheduleSyncIntent.putExtra("PollType", SyncServicePollType.C2dm.toString());
		context.startService(scheduleSyncIntent);

		// Schedule a sync
		WFSyncServiceManager.getInstance().scheduleSync(context);
	}

	private void handleMessage(Context context, Intent intent) {
		// Start the sync service
		handleMessage(context);

		if (AppForegroundChecker.isAppInForeground(context)) {

			// Only directly pass a message from here if we're running, otherwise the
			//  scheduled sync service handles it.
			ScrambleServices.getNotificationService()
				.pushGenericNotif(intent);
		}
	}

	/** Utility for setting ADM registration info in WF user preferences. */
	private static void setADMInfo(
			String admRegistrationId, int appVersion, int registrationFailedCount, long nextRegistrationAttempt) {
		// The id and app version are written together in a single call.
		WFUserPreferences prefs = ScrambleServices.getDataModel().getUserPreferences();
		prefs.setADMRegistrationId(admRegistrationId, appVersion);
		prefs.setADMRegistrationFailedAttempts(registrationFailedCount);
		prefs.setADMRegistrationNextAttemptTime(nextRegistrationAttempt);
	}
}
