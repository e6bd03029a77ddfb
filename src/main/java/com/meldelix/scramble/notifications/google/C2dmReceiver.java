/*
 * Handles Google C2DM broadcasts of two kinds: registration results and incoming push messages.
 * Registration results are written to the user preferences through saveRegistration. An error
 * raises the failed-attempt count and sets a next retry time. An unregistration clears the stored
 * id. A new id is stored with the current app version. A push message is first checked against the
 * device's current user, then starts a C2dm sync, schedules further syncs and posts a generic
 * notification.
 */
package com.meldelix.scramble.notifications.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserPreferences;

public class C2dmReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = C2dmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two C2DM actions are handled; a broadcast with any other action is ignored.
        if("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            handleRegistration(intent);
        }
        else if("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            handleMessage(context, intent);
        }
    }

    protected void handleRegistration(Intent intent) {
        String phpId = intent.getStringExtra("registration_id");

        String errorString = intent.getStringExtra("error");
        if(errorString != null)
        {
            // The stored count is clamped at zero before adding one, so the first failure always
            // gives 1 even if a negative value was saved.
            int failedAttemptCount = Math.max(ScrambleServices.getPreferencesProvider().getUserPreferences().getC2dmRegistrationFailedAttempts(), 0) + 1;
            long nextRetryAfterTime = System.currentTimeMillis();
            C2dmReceiver$RegistrationError error = C2dmReceiver$RegistrationError.getRegistrationError(errorString);
            if(error != null)
            {
                int multiplier = 1;
                if(error.shouldUseExponentialBackoff())
                {
                    // The wait doubles with each failure: attempt 1 gives 1, attempt 2 gives 2,
                    // attempt 3 gives 4.
                    multiplier = (1 << (failedAttemptCount - 1));
                }

                // For example, with a retry time of 30000 on the third failure with backoff, 4 *
                // 30000 is added to the current time.
                nextRetryAfterTime += multiplier * error.getRetryAfterTime();
            }
            else
            {
                // Default to hourly retry on unknown errors.
                nextRetryAfterTime += (1000 * 60 * 60) * 1;
            }

            // The error branch is checked first, so an error wins even when a registration id is
            // also present; the id is cleared and the app id set to -1.
            saveRegistration(null, -1, failedAttemptCount, nextRetryAfterTime);
        }
        else if(intent.getStringExtra("unregistered") != null)
        {
            // Unregistration also resets the failure count and the retry time to zero.
            saveRegistration(null, -1, 0, 0);
        }
        else if(phpId != null)
        {
            // A successful registration stores the app version alongside the id and clears any
            // earlier failure state.
            saveRegistration(phpId, ScrambleApplication.getInstance().getAppVersion(), 0, 0);
        }

    }

    /**
     * The analytics event is recorded first, then WFSyncService is started with the C2dm poll
     * type, then further syncs are scheduled.
     */
    protected void triggerSync(Context context) {
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.NOTIFICATION, ScrambleAnalytics.ZtKingdom.C2DM, ScrambleAnalytics$ZtPhylum.RECEIVED);

        Intent i = new Intent(context, WFSyncService.class);
        i.putExtra("PollType", WFSyncService.SyncServicePollType.C2dm.toString());
        context.startService(i);
        WFSyncServiceManager.getInstance().scheduleSync(context);
    }

    private void handleMessage(Context context, Intent intent) {

        try {
            // A message carrying "lp_version" is dropped without a sync or notification. Missing
            // extras throw here and fall into the generic catch, so such a message is still
            // handled.
            if(intent.getExtras().containsKey("lp_version")) {
                return;
            }

            // Messages other than nudges that name a user are only
            // handled for the current user of this device.
            if(!"nudge".equals(intent.getExtras().getString("ztrack_key"))) {
                String userIdString = intent.getExtras().getString("user_id");
                long userId = -1;
                if (userIdString != null) {
                    userId = Long.parseLong(userIdString);
                }

                WFUser currentUser = ScrambleServices.getUserManager().getCurrentUserSafe();
                // When no user_id is present, userId stays -1 and the message is handled whatever
                // user is signed in.
                if (userId != -1) {
                    // This message is for a user who is not on this device, disregard.
                    if (currentUser == null || userId != currentUser.getUserId()) {
                        return;
                    }
                }
            }
        }
        catch(NumberFormatException e) {
            // A user_id that cannot be read does not name the current user, disregard.
            return;
        }
        catch(Exception e) {
            // Other errors while checking the recipient are ignored; the message is still handled.
        }

        // The sync is started before the notification is pushed, and both see the same intent.
        this.triggerSync(context);
        ScrambleServices.getNotificationService().pushGenericNotif(intent);
    }

    /**
     * Writes all three registration values together, so the id, the failure count and the retry
     * time always change as a set.
     */
    private static void saveRegistration(String deviceId, int appId, int countFailedAttempts, long nextAttemptTime) {
        WFUserPreferences userPreferences = ScrambleServices.getPreferencesProvider().getUserPreferences();
        userPreferences.setC2dmRegistrationId(deviceId, appId);
        userPreferences.setC2dmRegistrationFailedAttempts(countFailedAttempts);
        userPreferences.setC2dmRegistrationNextAttemptTime(nextAttemptTime);
    }

}
