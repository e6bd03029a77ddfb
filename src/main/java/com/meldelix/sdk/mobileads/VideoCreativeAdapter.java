/*
 * Plays a line item's video in a VideoView and reports its life cycle to the delegate. loadAd
 * builds the view, hands it to the delegate, wires the prepared, error and completion listeners
 * and then sets the URI, so preparation becomes onLoadedAd and a player error becomes
 * onFailedToLoadAd. showAd must follow loadAd, since it uses the view loadAd created. Hiding and
 * showing pause and resume at the saved position until playback has completed; destroyAd stops
 * playback, detaches the view and drops it.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.VideoView;

import com.meldelix.sdk.mobileads.model.LineItem;

/**
 * Plays a video creative (payload: the video URL). Watching to the end earns an incentivized ad
 * its credit; it can be closed once playback has finished or the close delay has passed.
 */
class VideoCreativeAdapter extends BaseCreativeAdapter {
    private VideoView mVideoView;
    /**
     * Set once playback reaches its end; after that onAdVisible no longer restarts the video.
     */
    private boolean mCompleted;
    /**
     * Position in milliseconds saved by onAdHidden and sought to by onAdVisible; it starts at 0.
     */
    private int mPosition;

    VideoCreativeAdapter(LineItem ad, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(ad, delegate, reportService);
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = super.validateAd();
        // The URL is only checked when the base checks passed, so a base error message is never
        // overwritten.
        if (validation.isValid() && !URLUtil.isValidUrl(mContent.getPayload())) {
            validation.errorMessage = "VIDEO payload is not a valid URL";
        }
        return validation;
    }

    @Override
    public void loadAd(Activity activity) {
        mVideoView = new VideoView(activity);
        if (mDelegate != null) {
            // The view is handed over before any listener is set, so the delegate has it before a
            // load callback can arrive.
            mDelegate.onCreatedView(mVideoView, this);
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mDelegate != null) {
                    mDelegate.onLoadedAd(VideoCreativeAdapter.this);
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mDelegate != null) {
                    mDelegate.onFailedToLoadAd(VideoCreativeAdapter.this, "video error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener, which means no credit is
                // granted.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackCompleted();
            }
        });
        // The URI is set last, so preparation only starts once all three listeners are in place.
        mVideoView.setVideoURI(Uri.parse(mContent.getPayload()));
    }

    void onPlaybackCompleted() {
        mCompleted = true;
        mReportService.reportQuartile(mAd, 4);
        if (mDelegate != null) {
            if (mAd.isIncentivized()) {
                mDelegate.onIncentivizedAdCredit();
            }
            // setCloseAllowed is only called when closing is not yet allowed, for example when the
            // close delay has not passed.
            if (!mDelegate.isCloseAllowed()) {
                mDelegate.setCloseAllowed();
            }
        }
        // Called whether or not there is a delegate.
        onCloseAllowedChanged();
    }

    @Override
    public void cancelLoadAd() {
    }

    @Override
    public void resetCancelFlag() {
    }

    @Override
    public View getContent() {
        return mVideoView;
    }

    @Override
    public void showAd(AdContainer container) {
        mContainer = container;
        mContainer.showAd(mVideoView);
        // The close state is refreshed for the new container before playback starts.
        onCloseAllowedChanged();
        mVideoView.start();
    }

    @Override
    public void onAdVisible() {
        // Skipped once completed, so a finished video is not replayed when the ad becomes visible
        // again.
        if (mVideoView != null && !mCompleted) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onAdHidden() {
        // Only a playing video saves its position; hiding a paused or finished one leaves
        // mPosition unchanged.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void showToast(String text, int length) {
        // A toast needs the container's context, so toasts before showAd are dropped, as is empty
        // text.
        if (mContainer != null && !TextUtils.isEmpty(text)) {
            android.widget.Toast.makeText(mContainer.getContext(), text, length).show();
        }
    }

    @Override
    public void doExplicitClick() {
        doClick();
    }

    @Override
    public void destroyAd() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // The view is detached from its parent so the stopped view is not left in the
            // container's hierarchy.
            if (mVideoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
            mVideoView = null;
        }
        // This class's own view cleanup runs before the base class destroys the rest.
        super.destroyAd();
    }
}
