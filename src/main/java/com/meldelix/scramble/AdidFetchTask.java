package com.meldelix.scramble;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.meldelix.scramble.analytics.ScrambleInstallTracker;

/**
 * Reads the install campaign from Adjust's attribution in the background, keeps it on the tracker
 * and hands it to the callback on the UI thread. The flag tells whether Adjust had an attribution
 * at all; with none the campaign stays unknown (null) and is asked for again next time.
 */
public class AdidFetchTask extends PooledAsyncTask<Void, String> {
    private final ScrambleInstallTracker mTracker;
    private final AdidCallback mCallback;
    private boolean mAttributed;

    public AdidFetchTask(ScrambleInstallTracker tracker, AdidCallback callback) {
        mTracker = tracker;
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        AdjustAttribution attribution = Adjust.getAttribution();
        mAttributed = attribution != null;
        if (attribution != null && attribution.campaign != null) {
            mTracker.setCampaign(attribution.campaign, true);
            return attribution.campaign;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String campaign) {
        mCallback.onResult(campaign, mAttributed);
    }
}
