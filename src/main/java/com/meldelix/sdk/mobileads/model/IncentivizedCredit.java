package com.meldelix.sdk.mobileads.model;

import com.meldelix.sdk.mobileads.IncentivizedCreditQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reward earned by watching a rewarded ad, signed by the ad engine. The game verifies it with
 * its own server, then either relinquishes it (credited) or asks for a retry later.
 */
public class IncentivizedCredit {
    private final String mAmount;
    private final String mCurrencyId;
    private final String mAdNetworkName;
    private final String mSignature;
    private final String mZid;
    // Transient: the credit's own fields are its serialized form (the game server verifies them).
    private transient IncentivizedReward mReward;
    private transient IncentivizedCreditQueue mQueue;
    private transient int mAttempts;

    public IncentivizedCredit(String amount, String currencyId, String adNetworkName,
                              String signature, String zId) {
        mAmount = amount;
        mCurrencyId = currencyId;
        mAdNetworkName = adNetworkName;
        mSignature = signature;
        mZid = zId;
    }

    /**
     * The signature is unique per credit, so it identifies the transaction in reports.
     */
    public String getTransactionId() {
        return mSignature;
    }

    /**
     * The same reward object on every call, so a value written back with setValue is kept.
     */
    public synchronized IncentivizedReward getRewardForCurrency() {
        if (mReward == null && mCurrencyId != null) {
            mReward = new IncentivizedReward(mCurrencyId, mAmount);
        }
        return mReward;
    }

    public synchronized void setCreditQueue(IncentivizedCreditQueue queue) {
        mQueue = queue;
    }

    public synchronized int getAttempts() {
        return mAttempts;
    }

    public synchronized int incrementAttempts() {
        return ++mAttempts;
    }

    /**
     * The game has credited the reward: the queue drops the credit.
     */
    public void relinquish() {
        IncentivizedCreditQueue queue;
        synchronized (this) {
            queue = mQueue;
        }
        if (queue != null) {
            queue.onCreditProcessed(this);
        }
    }

    /**
     * Verification failed for now: the queue hands the credit out again after the delay.
     */
    public void retry(long delayMs) {
        IncentivizedCreditQueue queue;
        synchronized (this) {
            queue = mQueue;
        }
        if (queue != null) {
            queue.retryCredit(this, delayMs);
        }
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", mAmount);
            json.put("currencyId", mCurrencyId);
            json.put("adNetworkName", mAdNetworkName);
            json.put("signature", mSignature);
            json.put("zid", mZid);
        } catch (JSONException e) {
            // strings only
        }
        return json;
    }

    @Override
    public String toString() {
        return "IncentivizedCredit" + toJSON();
    }
}
