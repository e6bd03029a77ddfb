package com.meldelix.scramble.appmodel.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleServices;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts syncs of the games with the server: now, after a delay (timers the screens cancel), and
 * in the background through an alarm that starts WFSyncService. The time of the last sync is the
 * "LastSync" config value.
 */
public class WFSyncServiceManager
{
    private static final String LAST_SYNC = "LastSync";
    private static final long SHORT_DELAY_MS = 10000L;
    private static final long LONG_DELAY_MS = 60000L;
    private static final long CHAT_DELAY_MS = 5000L;
    private static final long BACKGROUND_INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;

    private static final WFSyncServiceManager sInstance = new WFSyncServiceManager();

    public static WFSyncServiceManager getInstance() {
        return sInstance;
    }

    /**
     * Asks the game centre to sync now.
     */
    public void doSync(Context context, WFSyncService.SyncServicePollType pollType) {
        AnalyticsTracker.getConfigManager().setLong(LAST_SYNC, System.currentTimeMillis());
        ScrambleServices.getGameCenter().refreshState(pollType, 0);
    }

    public boolean hasTimeElapsedSinceLastSync(long millis) {
        return System.currentTimeMillis() - AnalyticsTracker.getConfigManager().getLong(LAST_SYNC, 0L) >= millis;
    }

    /** Syncs every few seconds while a game waits for an opponent; cancel the timer to stop. */
    public Timer doSyncAfterShortDelay(Context context) {
        return repeatSync(context, SHORT_DELAY_MS);
    }

    /** Syncs every minute while the game list shows; cancel the timer to stop. */
    public Timer doSyncAfterLongDelay(Context context) {
        return repeatSync(context, LONG_DELAY_MS);
    }

    /** One sync a little later, to settle the state of a game's chat messages. */
    public Timer doSyncAfterDelay(final Context context, long gameId) {
        Timer timer = new Timer("ChatSync", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                doSync(context, WFSyncService.SyncServicePollType.Standard);
            }
        }, CHAT_DELAY_MS);
        return timer;
    }

    private Timer repeatSync(final Context context, long delayMs) {
        Timer timer = new Timer("Sync", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                doSync(context, WFSyncService.SyncServicePollType.Standard);
            }
        }, delayMs, delayMs);
        return timer;
    }

    /**
     * Sets the alarm for the next background sync, replacing one already set.
     */
    public void scheduleSync(Context context) {
        Intent intent = new Intent(context, WFSyncService.class);
        intent.putExtra(WFSyncService.EXTRA_POLL_TYPE, WFSyncService.SyncServicePollType.Background.toString());
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + BACKGROUND_INTERVAL_MS, pendingIntent);
    }
}
