package com.meldelix.sdk.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.List;

/**
 * Stores reported events and uploads them in order, one batch at a time, on its own looper.
 * Ordinary events wait a short while to be sent together; an immediate one sends at once. A failed
 * batch stays stored and is sent again after the retry interval, up to the retry limit.
 */
class AdEventUploader {
    private static final String LOG_TAG = AdEventUploader.class.getSimpleName();
    private static final long BATCH_DELAY_MS = 1000L;
    private static final long DEFAULT_RETRY_INTERVAL_MS = 30000L;
    private static final int BATCH_MAX = 50;

    private final AdRemoteService mRemoteService;
    private final AdLocalStorage mLocalStorage;
    private final AdConfiguration mConfig;
    private final Handler mHandler;

    private boolean mSending;
    private boolean mPaused;
    private boolean mShutdown;
    private int mFailures;

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            send();
        }
    };

    AdEventUploader(AdRemoteService remoteService, AdLocalStorage localStorage, AdConfiguration config,
                    Looper looper) {
        mRemoteService = remoteService;
        mLocalStorage = localStorage;
        mConfig = config;
        mHandler = new Handler(looper);
    }

    /**
     * Runs on the uploader's looper.
     */
    void saveEvent(AdEvent event, boolean immediate) {
        if (mShutdown || !mConfig.shouldReportEvents()) {
            return;
        }
        mLocalStorage.saveEvent(event);
        if (immediate) {
            sendEventsImmediately();
        } else if (mFailures == 0) {
            // Re-posting keeps one pending send, due a short while after the latest event.
            // While a failed batch waits for its retry, that retry stays as scheduled.
            mHandler.removeCallbacks(mSendRunnable);
            mHandler.postDelayed(mSendRunnable, BATCH_DELAY_MS);
        }
    }

    void sendEventsImmediately() {
        mHandler.removeCallbacks(mSendRunnable);
        mHandler.post(mSendRunnable);
    }

    void pause() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPaused = true;
            }
        });
    }

    void resume() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPaused = false;
                send();
            }
        });
    }

    /**
     * Stops uploading. Stored events stay for the next session.
     */
    void shutdown() {
        mShutdown = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private long getRetryIntervalMs() {
        long seconds = mConfig.getEventRetryInterval();
        return seconds > 0 ? seconds * 1000L : DEFAULT_RETRY_INTERVAL_MS;
    }

    private void send() {
        if (mShutdown || mPaused || mSending) {
            return;
        }
        final List<AdEvent> batch = mLocalStorage.getEvents(BATCH_MAX);
        if (batch.isEmpty()) {
            return;
        }
        mSending = true;
        mRemoteService.reportEvents(batch, new ReportEventsListener() {
            @Override
            public void onReportedEvents(final List<AdEvent> events) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLocalStorage.removeEvents(batch);
                        mSending = false;
                        mFailures = 0;
                        send();
                    }
                });
            }

            @Override
            public void onFailedToReportEvents(final List<AdEvent> events, final boolean shouldRetry,
                                               final String errorMessage) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSending = false;
                        AdLog.e(LOG_TAG, "Reporting " + batch.size() + " events failed: " + errorMessage);
                        mFailures++;
                        if (!shouldRetry || mFailures > mConfig.getEventRetryLimit()) {
                            // Dropped, so that one bad batch does not hold back later events.
                            mLocalStorage.removeEvents(batch);
                            mFailures = 0;
                            send();
                        } else {
                            mHandler.postDelayed(mSendRunnable, getRetryIntervalMs());
                        }
                    }
                });
            }
        });
    }
}
