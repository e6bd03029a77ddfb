package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's banner view (with this project's fork members cancelLoadAd,
 * resetCancelFlag, getCustomEventClassName, getNetworkCreativeId, getAdGroupId). No MoPub ad
 * server can be reached here, so every load ends, on the main thread, in onBannerFailed with
 * NO_FILL, unless it was cancelled first.
 */
public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener mListener;
    private String mAdUnitId;
    private String mKeywords;
    private boolean mAutorefreshEnabled = true;
    private boolean mCancelled;
    private boolean mDestroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        mAutorefreshEnabled = enabled;
    }

    public void loadAd() {
        if (mDestroyed) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled && !mDestroyed && mListener != null) {
                    mListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public void cancelLoadAd() {
        mCancelled = true;
    }

    public void resetCancelFlag() {
        mCancelled = false;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Milliseconds; 0 as no ad, so no server-given refresh rate, was loaded.
     */
    public int getRefreshInterval() {
        return 0;
    }

    public String getCustomEventClassName() {
        return null;
    }

    public String getNetworkCreativeId() {
        return null;
    }

    public String getAdGroupId() {
        return null;
    }
}
