/*
 * Registers the device for push only when needed, and builds the app's notifications. init stores
 * an application-wide context and then tries registration; pushGenericNotif relies on that stored
 * context, while sendTokenRefilledNotification uses the context it is given. Both notification
 * paths build a launch intent for the app and go through notify. notify shows nothing when the
 * player has turned notifications off, and otherwise applies the chosen ringtone and vibration.
 */
package com.meldelix.scramble.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.WFUserPreferences;

/**
 * Push: registers the device with C2DM when its registration is missing or from an older app
 * version (C2dmReceiver stores the answer), and turns push messages and the token-refill alarm
 * into notifications that open the app.
 */
public class ScramblePushManager {
    /**
     * Separate ids, so a new push message replaces only the previous push message and a new refill
     * notice only the previous refill notice; each id also serves as its PendingIntent's request
     * code.
     */
    private static final int NOTIFICATION_ID_PUSH = 2;
    private static final int NOTIFICATION_ID_TOKENS = 3;

    private Context mContext;

    public void init(Context context) {
        // The application context lives as long as the process, unlike an activity passed in; the
        // given context is the fallback when there is no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registerIfNeeded();
    }

    private void registerIfNeeded() {
        String senderId = ScrambleAppConfig.getPushSenderId();
        if (TextUtils.isEmpty(senderId)) {
            return;
        }
        WFUserPreferences prefs = ScrambleServices.getUserCenter().getUserPreferences();
        // A registration counts only for the app version that got it, so an update registers once
        // more; until the stored next-attempt time has passed, no new try is made even when
        // unregistered.
        boolean registered = prefs.getC2dmRegistrationId() != null
                && prefs.getC2dmRegistrationAppVersion() == ScrambleApplication.getInstance().getAppVersion();
        if (registered || System.currentTimeMillis() < prefs.getC2dmRegistrationNextAttemptTime()) {
            return;
        }
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
        register.setPackage("com.google.android.gsf");
        // The "app" extra carries a PendingIntent by which the push service identifies this
        // package.
        register.putExtra("app", PendingIntent.getBroadcast(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        register.putExtra("sender", senderId);
        try {
            mContext.startService(register);
        } catch (Exception e) {
            // No push service on this device: nothing to register with.
        }
    }

    /**
     * Shows a push message (extra "message") as a notification that opens the app on its game
     * (extra "game_id"), if the player allows notifications.
     */
    public void pushGenericNotif(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        String message = extras != null ? extras.getString("message") : null;
        // mContext stays null until init has run, so messages that arrive before then are dropped.
        if (mContext == null || TextUtils.isEmpty(message)) {
            return;
        }
        Intent launch = getLaunchIntent(mContext);
        if (launch != null) {
            String gameId = extras.getString("game_id");
            if (gameId != null) {
                try {
                    // If parsing throws, neither GAME_ID nor the FROM_ flag is set, because the
                    // flag line comes after the parse.
                    launch.putExtra("GAME_ID", Long.parseLong(gameId));
                    // A ztrack_key of "nudge" marks a nudge; any other value, or none, marks a
                    // move notification.
                    launch.putExtra("nudge".equals(extras.getString("ztrack_key")) ? "FROM_NUDGE" : "FROM_MOVE_NOTIFICATION", true);
                } catch (NumberFormatException e) {
                    // A game id that can't be read opens the game list.
                }
            }
            String blast = extras.getString("blast");
            if (blast != null) {
                launch.putExtra("FROM_PN_BLAST", blast);
            }
        }
        // A null launch intent still shows the notification, only without a tap action.
        notify(mContext, NOTIFICATION_ID_PUSH, message, launch);
    }

    /**
     * The token-refill alarm went off: tells the player the tokens are back.
     */
    public void sendTokenRefilledNotification(Context context, Intent intent) {
        notify(context, NOTIFICATION_ID_TOKENS, context.getString(R.string.push_tokens_refilled), getLaunchIntent(context));
    }

    private static Intent getLaunchIntent(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK lets an activity start from a non-activity context; CLEAR_TOP brings an
            // existing instance forward instead of stacking another.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return launch;
    }

    private static void notify(Context context, int id, String message, Intent launch) {
        WFUserPreferences prefs = ScrambleServices.getUserCenter().getUserPreferences();
        if (!prefs.areNotificationsEnabled()) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.push_notification_title))
                .setContentText(message)
                .setAutoCancel(true);
        String ringtone = ScrambleServices.getSettingsCenter().getLocalSettings().getNotificationRingetoneUri();
        if (ringtone != null) {
            builder.setSound(android.net.Uri.parse(ringtone));
        }
        if (prefs.isNotificationVibrationEnabled()) {
            // Waits 0 ms, then vibrates for 250 ms.
            builder.setVibrate(new long[] {0L, 250L});
        }
        if (launch != null) {
            // FLAG_UPDATE_CURRENT makes a repeated notification with the same id carry the newest
            // launch extras (game id, nudge flag), not the first ones.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
