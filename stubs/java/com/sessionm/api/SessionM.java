package com.sessionm.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the SessionM rewards SDK (not served by any registry). There is no SessionM service
 * here: actions are counted locally, the user has no unclaimed achievements, and presenting the
 * portal only logs the request.
 */
public class SessionM {

    private static final String TAG = "SessionM";
    private static final SessionM sInstance = new SessionM();

    private final User mUser = new User();
    private boolean mAutopresentMode = true;
    private Activity mCurrentActivity;

    public static SessionM getInstance() {
        return sInstance;
    }

    public User getUser() {
        return mUser;
    }

    public void setAutopresentMode(boolean autopresent) {
        mAutopresentMode = autopresent;
    }

    public void logAction(String action) {
        mUser.mActionCount++;
        Log.i(TAG, "action " + action);
    }

    public boolean presentActivity(SessionM$ActivityType type) {
        Log.i(TAG, "present " + type + " over " + mCurrentActivity);
        return false;
    }

    public void onActivityResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onActivityPause(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public static class User {
        int mActionCount;

        public int getUnclaimedAchievementCount() {
            return 0;
        }
    }
}
