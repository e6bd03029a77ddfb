/*
 * Runs a rewarded-video flow on Unity Ads for one activity and reports each step to analytics and
 * to an optional delegate. showAd starts playback only when the placement is ready and no ad is
 * already showing. The Unity Ads callbacks then report start, finish or error to the delegate, and
 * a completed finish sets the reward flag. The activity and delegate are held through weak
 * references, and reset clears the showing and reward flags before the next ad.
 */
package com.meldelix.scramble.appmodel;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class WatchToEarnManager implements IUnityAdsListener {

    private static String PLACEMENT_ID = "w2e_bonus_time";
    /**
     * Weak references don't keep the delegate or the activity from being garbage collected, so
     * every use reads them with get() and checks for null.
     */
    private WeakReference<WatchToEarnDelegate> mDelegate = new WeakReference<WatchToEarnDelegate>(null);
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    private long mLastAttemptTime = 0;
    /**
     * Null until Unity Ads reports a ready placement, so an attempt logged before then records a
     * null placement.
     */
    private String mPlacementId = null;
    private boolean mRewardGranted = false;
    /**
     * Set when playback starts and cleared on finish or error, which stops a second show while one
     * is playing.
     */
    private boolean mIsAdShowing = false;

    public interface WatchToEarnDelegate {
        void onShowStarted();

        void onShowFailed();

        void grantReward();
    }

    public WatchToEarnManager(Activity activity) {
        // When incentivized ads are disabled, the activity is not kept and Unity Ads is not
        // initialized; a null activity also skips initialization.
        if (WatchToEarnManager.isEnabled()) {
            // Get the activity ref
            mActivity = new WeakReference<Activity>((Activity) activity);

            // Initialize Unity Ads
            if (activity != null) {
                UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", this);
            }
        }
    }

    public void setDelegate(WatchToEarnDelegate delegate) {
        mDelegate = new WeakReference<WatchToEarnDelegate>(delegate);
    }

    public static boolean isEnabled() {
        return ScrambleApplication.getAdManager().areIncentivizedAdsBoostsEnabled();
    }

    public boolean isAdExpired() {
        return false;
    }

    private boolean isValid() {
        Activity activity = mActivity.get();
        // Because reset clears mRewardGranted just before calling this, the check in reset comes
        // down to whether the activity is still alive.
        return activity != null && !mRewardGranted;
    }

    public void destroyAd() {
        UnityAds.setListener(null);
    }

    public boolean isAdReadyToShow() {
        return UnityAds.isReady(PLACEMENT_ID);
    }

    public synchronized void showAd() {
        // The attempt time is the base for the display and failure durations measured in the
        // callbacks.
        mLastAttemptTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ZtKingdom.W2E_ATTEMPT, ScrambleAnalytics$ZtPhylum.ZADE, UUID.randomUUID().toString(), AnalyticsTracker.getSession().getSessionId(), mPlacementId, 0, "5.7.0");

        // The attempt is logged even when the ad is not ready or one is already showing, and in
        // those cases no show follows.
        if (isAdReadyToShow() && !mIsAdShowing) {
            Activity activity = mActivity.get();
            if (activity != null) {
                // The flag is set before show is called, so a synchronized second call made during
                // playback does nothing.
                mIsAdShowing = true;

                UnityAds.setListener(this);
                UnityAds.show(activity, PLACEMENT_ID);
            }
        }
    }

    public void reset() {
        mIsAdShowing = false;
        mRewardGranted = false;
        mLastAttemptTime = 0;
        // Prepare everything for the next ad
        if (isValid()) {
            // Detaches this listener from Unity Ads after the flags are cleared.
            destroyAd();
        }
    }

    // IUnityAdsListener
    @Override
    public void onUnityAdsReady(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Time from the last showAd call until playback began; if showAd was never called, the
        // start time is 0 and the value is the full current time in milliseconds.
        long durationMs = System.currentTimeMillis() - mLastAttemptTime;
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ZtKingdom.W2E_DISPLAYED, ScrambleAnalytics$ZtPhylum.ZADE, UUID.randomUUID().toString(), AnalyticsTracker.getSession().getSessionId(), placementId, durationMs, "5.7.0");
        WeakReference<WatchToEarnDelegate> delegateWeakReference = mDelegate;
        WatchToEarnDelegate delegate = delegateWeakReference.get();
        if (delegate != null) {
            delegate.onShowStarted();
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, FinishState finishState) {
        WatchToEarnDelegate delegate = mDelegate.get();
        switch (finishState) {
            // Only a completed ad grants the reward. Completion is logged with duration 0.
            case COMPLETED:
                long durationMs = 0;
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ZtKingdom.W2E_COMPLETED, ScrambleAnalytics$ZtPhylum.ZADE, UUID.randomUUID().toString(), AnalyticsTracker.getSession().getSessionId(), placementId, durationMs, "5.7.0");

                mRewardGranted = true;
                if (delegate != null) {
                    delegate.grantReward();
                }
                break;

            // A skipped ad was not watched, so it ends like a failed one.
            case SKIPPED:
            case ERROR:
            default:
                // Measured from the last showAd call to the end of playback.
                durationMs = System.currentTimeMillis() - mLastAttemptTime;
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ZtKingdom.W2E_FAILED, ScrambleAnalytics$ZtPhylum.ZADE, UUID.randomUUID().toString(), AnalyticsTracker.getSession().getSessionId(), placementId, durationMs, "5.7.0");
                if (delegate != null) {
                    delegate.onShowFailed();
                }
                break;
        }
        // Cleared for every finish state, so a new show can start afterwards.
        mIsAdShowing = false;
    }

    @Override
    public void onUnityAdsError(UnityAdsError error, String message) {
        // Logs the Unity Ads error with its message, tells the delegate the show failed, and
        // clears the showing flag.
        String errorMsg = String.format("Unity Ads Error %s : %s", error.toString(), message);
        Log.e(this.getClass().getName(), errorMsg);
        WatchToEarnDelegate delegate = mDelegate.get();
        if (delegate != null) {
            delegate.onShowFailed();
        }

        mIsAdShowing = false;
    }
}
