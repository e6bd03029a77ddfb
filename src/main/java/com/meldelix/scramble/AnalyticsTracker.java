package com.meldelix.scramble;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meldelix.scramble.datamodel.WFAppConfig;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's event tracking, and the holder of the small app-wide helpers (settings, sounds, image
 * cache, files, Facebook, notifications).
 *
 * An event is a list of taxonomy fields (ScrambleAnalytics counter, kingdom, phylum, class, family,
 * genus, then a value and a detail; or an event key with its own fields). Every track call adds
 * the tracking id (the signed-in user's id, else this device's anonymous id) and the session, and
 * hands the event to the tracking queue, one thread that records events in the order they came.
 * The queue also runs other tracking work, such as the install tracker's device report.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static final String PREFS_NAME = "tracking";
    private static final String KEY_ANONYMOUS_USER_ID = "anonymous_user_id";

    private static AnalyticsTracker sInstance;
    private static AppSettings sSettings;
    private static SoundPoolManager sSoundManager;
    private static ImageCache sImageCache;
    private static FileManager sFileManager;
    private static FacebookHelper sFacebookHelper;
    private static NotificationHelper sNotificationHelper;

    private final String mSessionId = UUID.randomUUID().toString();
    private final ExecutorService mQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "tracking");
            thread.setDaemon(true);
            return thread;
        }
    });
    private long mAnonymousUserId;

    public static synchronized AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTracker();
        }
        return sInstance;
    }

    public static AnalyticsTracker getAnalytics() {
        return getInstance();
    }

    public static AnalyticsTracker getSession() {
        return getInstance();
    }

    public static AnalyticsTracker getUserData() {
        return getInstance();
    }

    public static AnalyticsTracker getExperiments() {
        return getInstance();
    }

    public static synchronized AppSettings getConfigManager() {
        if (sSettings == null) {
            sSettings = new AppSettings();
        }
        return sSettings;
    }

    public static AppSettings getSettings() {
        return getConfigManager();
    }

    public static synchronized SoundPoolManager getSoundManager() {
        if (sSoundManager == null) {
            sSoundManager = new SoundPoolManager(8);
        }
        return sSoundManager;
    }

    public static synchronized ImageCache getImageCache() {
        if (sImageCache == null) {
            sImageCache = new ImageCache();
        }
        return sImageCache;
    }

    public static ImageCache getCacheManager() {
        return getImageCache();
    }

    public static synchronized FileManager getFileManager() {
        if (sFileManager == null) {
            sFileManager = new FileManager();
        }
        return sFileManager;
    }

    public static synchronized FacebookHelper getFacebookHelper() {
        if (sFacebookHelper == null) {
            sFacebookHelper = new FacebookHelper();
        }
        return sFacebookHelper;
    }

    public static FacebookHelper getFacebookSession() {
        return getFacebookHelper();
    }

    public static synchronized NotificationHelper getNotificationHelper() {
        if (sNotificationHelper == null) {
            sNotificationHelper = new NotificationHelper();
        }
        return sNotificationHelper;
    }

    /**
     * Records one event. Null fields stay empty, numbers are written as they are.
     */
    public void track(Object... fields) {
        StringBuilder line = new StringBuilder();
        line.append(getTrackingValue()).append(' ').append(mSessionId);
        for (Object field : fields) {
            line.append('|').append(field == null ? "" : field);
        }
        final String event = line.toString();
        enqueue(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, event);
            }
        });
    }

    public void trackEvent(Object... fields) {
        track(fields);
    }

    public void trackCount(Object... fields) {
        track(fields);
    }

    public void trackCountWithDetails(Object... fields) {
        track(fields);
    }

    public void trackCounter(Object... fields) {
        track(fields);
    }

    public void trackFlow(Object... fields) {
        track(fields);
    }

    public void count(Object... fields) {
        track(fields);
    }

    public void logCount(Object... fields) {
        track(fields);
    }

    public void logKingdomCount(Object... fields) {
        track(fields);
    }

    public void logEvent(Object... fields) {
        track(fields);
    }

    public void logZtEvent(Object... fields) {
        track(fields);
    }

    public void trackGameViewed(Context context, int gameId) {
        track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME, ScrambleAnalytics$ZtPhylum.VIEW, String.valueOf(gameId));
    }

    /**
     * Runs tracking work on the tracking thread, after everything queued before it.
     */
    public void enqueue(Runnable task) {
        mQueue.execute(task);
    }

    /**
     * A random positive id made on the first ask and kept for this install.
     */
    public synchronized long getAnonymousUserId() {
        if (mAnonymousUserId == 0L) {
            SharedPreferences prefs = ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            mAnonymousUserId = prefs.getLong(KEY_ANONYMOUS_USER_ID, 0L);
            if (mAnonymousUserId == 0L) {
                mAnonymousUserId = 1L + (new Random().nextLong() & (Long.MAX_VALUE - 1));
                prefs.edit().putLong(KEY_ANONYMOUS_USER_ID, mAnonymousUserId).apply();
            }
        }
        return mAnonymousUserId;
    }

    /**
     * The id events are tracked under: the signed-in user's id, else the anonymous id.
     */
    public String getTrackingValue() {
        long userId = ScrambleServices.getUserCenter().getCurrentUserId();
        return String.valueOf(userId > 0L ? userId : getAnonymousUserId());
    }

    public String getDeviceId() {
        return NetworkUtils.getDeviceId(ScrambleApplication.getInstance());
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Features are switched on by the server's config.
     */
    public boolean isFeatureEnabled(String feature) {
        return WFAppConfig.getBoolean(feature, false);
    }

    public boolean isEnabled(String feature) {
        return isFeatureEnabled(feature);
    }
}
