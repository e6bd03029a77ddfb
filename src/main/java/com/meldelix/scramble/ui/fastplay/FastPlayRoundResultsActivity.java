/*
 * Fast-play variant of the round results screen. After the base setup it shows an ad, refreshes
 * the action bar title and hides the tabs, and it turns chat off. The title comes from the event
 * data, and the results fragment is always a FastPlayRoundResultsFragment.
 */
package com.meldelix.scramble.ui.fastplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsFragment;

public class FastPlayRoundResultsActivity extends RoundResultsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAd();
        refreshActionBarTitle();
        // Hides the tab strip from the base layout, since only the fast-play results are shown.
        findViewById(R.id.tabs_layout).setVisibility(View.GONE);
    }

    @Override
    protected void configureChat(boolean isRematching) {
        // no chat for fast play matches
    }

    @Override
    public String getActionBarTitle() {
        String title = getString(R.string.lightning_round_label);
        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        if (eventData != null && !TextUtils.isEmpty(eventData.mTitle)) {
            title = eventData.mTitle;
        }
        return title;
    }

    /**
     * Prefers a fragment already found by its class and otherwise falls back to the root fragment,
     * cast to the fast-play type.
     */
    @Override
    protected FastPlayRoundResultsFragment getFragment() {
        FastPlayRoundResultsFragment fragment = (FastPlayRoundResultsFragment)findFragmentByClass(FastPlayRoundResultsFragment.class);
        if (fragment == null) {
            fragment = (FastPlayRoundResultsFragment)getRootFragment();
        }
        return fragment;
    }

    @Override
    protected RoundResultsFragment instantiateFragment() {
        return new FastPlayRoundResultsFragment();
    }
}
