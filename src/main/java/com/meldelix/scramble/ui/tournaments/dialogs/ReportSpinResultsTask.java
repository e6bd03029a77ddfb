/*
 * Reports a finished spin to the remote service and hands the outcome back to
 * TournamentDialogSpinner. doInBackground sends the throttle id. On success it records the
 * server's last spin time and resolves the rewarded package. On error it logs a counter and asks
 * the spinner whether the error allows an automatic retry. onPostExecute stores the outcome in the
 * spinner's shared fields and, if collect was already requested, carries that flow on.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ServiceResponse;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.StorePackage;

class ReportSpinResultsTask extends PooledAsyncTask<String, StorePackage>
{
    final TournamentDialogSpinner spinner;

    ReportSpinResultsTask(TournamentDialogSpinner spinner)
    {
        super();
        this.spinner = spinner;
    }

    @Override
    protected StorePackage doInBackground(String... params) {
        StorePackage reward = null;

        // params[0] is the throttle id supplied by reportSpinResults.
        final ServiceResponse response = ScrambleServices.getRemoteServiceManager().reportSpinResults(ScrambleApplication.getInstance(), params[0]);
        if (response.isError()) {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.PERFORMANCE, ScrambleAnalytics.ZtKingdom.ERROR,
                    ScrambleAnalytics$ZtPhylum.SPINNER_OOPS, ScrambleAnalytics$ZtClass.REPORT_SPIN_RESULTS_NETWORK_CALL_NO_RESPONSE,
                    null, null, response.getErrorCode(), null);
            if (this.spinner.handleErrorResponse(response)) {
                // An auto-retry error yields an empty package rather than null, which lets
                // onPostExecute tell it apart from a plain failure.
                reward = new StorePackage();
            }
        }
        else {
            final JsonObject result = (JsonObject) response.getResult();
            this.spinner.updateLastSpinTime(result);
            reward = this.spinner.determineReward(result);
        }

        return reward;
    }

    @Override
    protected void onPostExecute(StorePackage reward) {
        this.spinner.mHasSpinResult = true;
        // An empty package marks a failed spin: drop the throttle id and report no result
        if ((reward != null) && (reward.packageId == null) && (reward.code == null)) {
            this.spinner.mThrottleId = null;
            this.spinner.mSpinResult = null;
        }
        else {
            this.spinner.mSpinResult = reward;
        }

        // If collect has not been requested yet, the result waits in mSpinResult until
        // onCollectSpinResult runs.
        if (this.spinner.mHasClickedCollect) {
            this.spinner.onCollectSpinResult();
        }
    }
}
