/*
 * mCredits holds every credit not yet settled, and mHanded holds those currently out with the
 * delegate. Because of this, deliverAll on start, setAdsDelegate or resume hands out only the
 * rest. A credit leaves both lists when onCreditProcessed matches it, or when retryCredit finds it
 * past the limit. Otherwise retryCredit waits, takes the credit out of mHanded and delivers it
 * again. Every entry point is synchronized on the queue, and the processCredit call itself is
 * posted to the main handler.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands each reward credit to the game's AdsDelegate.processCredit on the main thread and keeps it
 * until the game relinquishes it. A retry hands it out again after the delay, up to the configured
 * retry limit (0 means no limit). Credits that arrive without a delegate wait for one.
 */
class DefaultIncentivizedCreditQueue implements IncentivizedCreditQueue {
    private final AdReportService mReportService;
    private final AdConfiguration mConfiguration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IncentivizedCredit> mCredits = new ArrayList<IncentivizedCredit>();
    /**
     * Credits already posted to the delegate and awaiting its answer. This list keeps deliverAll
     * from handing a credit out twice.
     */
    private final List<IncentivizedCredit> mHanded = new ArrayList<IncentivizedCredit>();
    private AdsDelegate mDelegate;
    private boolean mPaused;

    DefaultIncentivizedCreditQueue(AdReportService reportService, AdConfiguration configuration) {
        mReportService = reportService;
        mConfiguration = configuration;
    }

    @Override
    public synchronized void start(Context context, AdsDelegate delegate, ClientConfigOptions options) {
        mDelegate = delegate;
        deliverAll();
    }

    @Override
    public synchronized void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
        deliverAll();
    }

    @Override
    public synchronized void pause() {
        mPaused = true;
    }

    @Override
    public synchronized void resume() {
        mPaused = false;
        deliverAll();
    }

    @Override
    public synchronized void destroy() {
        // Cancels queued processCredit posts and pending retries. mCredits is kept and mHanded is
        // emptied, so a later start hands every unsettled credit out again.
        mHandler.removeCallbacksAndMessages(null);
        mHanded.clear();
        mDelegate = null;
    }

    @Override
    public synchronized void addCredit(IncentivizedCredit credit) {
        if (credit == null) {
            return;
        }
        // Gives the credit a reference back to this queue.
        credit.setCreditQueue(this);
        mCredits.add(credit);
        deliver(credit);
    }

    /**
     * Matches the credit by identity or by transaction id, so a credit rebuilt from its values
     * also settles the queued one.
     */
    @Override
    public synchronized void onCreditProcessed(IncentivizedCredit credit) {
        Iterator<IncentivizedCredit> it = mCredits.iterator();
        while (it.hasNext()) {
            IncentivizedCredit queued = it.next();
            if (queued == credit || (queued.getTransactionId() != null
                    && queued.getTransactionId().equals(credit.getTransactionId()))) {
                it.remove();
                mHanded.remove(queued);
            }
        }
        // Reported even when no queued credit matched.
        mReportService.reportIncentivizedCreditProcessed(credit.getTransactionId());
    }

    @Override
    public synchronized void retryCredit(final IncentivizedCredit credit, long delayMs) {
        if (!mCredits.contains(credit)) {
            return;
        }
        int limit = mConfiguration.getIncentivizedCreditRetryLimit();
        // getAttempts counts deliveries. With a limit of 3, retries after deliveries 1 to 3
        // deliver again, and a retry after the fourth delivery drops the credit with a final
        // notify report.
        if (limit > 0 && credit.getAttempts() > limit) {
            mCredits.remove(credit);
            mHanded.remove(credit);
            mReportService.reportIncentivizedCreditNotify(credit.getTransactionId(), credit.getAttempts(),
                    false, true);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (DefaultIncentivizedCreditQueue.this) {
                    // Removed first so deliver can add it back. If the credit was settled during
                    // the delay, nothing is handed out.
                    mHanded.remove(credit);
                    if (mCredits.contains(credit)) {
                        deliver(credit);
                    }
                }
            }
        }, Math.max(0L, delayMs));
    }

    private void deliverAll() {
        for (IncentivizedCredit credit : new ArrayList<IncentivizedCredit>(mCredits)) {
            if (!mHanded.contains(credit)) {
                deliver(credit);
            }
        }
    }

    private void deliver(final IncentivizedCredit credit) {
        final AdsDelegate delegate = mDelegate;
        // Without a delegate, or while paused, the credit stays in mCredits, is not counted as an
        // attempt, and is picked up by a later deliverAll.
        if (delegate == null || mPaused) {
            return;
        }
        mHanded.add(credit);
        int attempt = credit.incrementAttempts();
        // Reported when the credit is handed out, before processCredit has run.
        mReportService.reportIncentivizedCreditNotify(credit.getTransactionId(), attempt, true, false);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the delegate captured under the lock, so a later setAdsDelegate does not
                // redirect a post already queued.
                delegate.processCredit(credit);
            }
        });
    }
}
