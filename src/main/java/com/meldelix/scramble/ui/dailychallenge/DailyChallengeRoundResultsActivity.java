/*
 * Hosts the results fragment shown after a daily challenge round and shows the interstitial ad
 * when the result dialog closes, unless an ad was already shown. onCreate sets the layout and
 * loads the fragment built by newFragment, and updateFragment posts a content refresh to the UI
 * thread. getFragment finds that fragment by class and falls back to the root fragment.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.os.Bundle;

import com.meldelix.scramble.ui.ScrambleInterstitialAdActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.toybox.utils.ThreadUtils;

public class DailyChallengeRoundResultsActivity extends ScrambleInterstitialAdActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());

        loadInitialFragment();
    }

    @Override
    public String getActionBarTitle()
    {
        return getString(2131296569);
    }

    @Override
    protected BaseFragment newFragment()
    {
        return new DailyChallengeRoundResultsFragment();
    }

    /**
     * Posts the refresh to the UI thread so any caller's thread can request it; a missing fragment
     * is skipped.
     */
    @Override
    public void updateFragment(boolean init)
    {
        // Refresh the stats on the results fragment
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DailyChallengeRoundResultsFragment fragment = getFragment();
                if (fragment != null)
                {
                    fragment.refreshContent();
                }
            }
        });
    }

    /**
     * The base activity's round-end handling does nothing on this results screen.
     */
    @Override public void detectAndHandleEndOfRound() {}
    public void onDismissResultDialog()
    {
        // Refreshes and shows the ad only while mAdAlreadyShown is false, so this method refreshes
        // nothing and shows no ad once that flag is set.
        if (!mAdAlreadyShown)
        {
            updateFragment(false);
            showAd();
        }
    }

    protected DailyChallengeRoundResultsFragment getFragment()
    {
        DailyChallengeRoundResultsFragment fragment =
                (DailyChallengeRoundResultsFragment)findFragmentByClass(DailyChallengeRoundResultsFragment.class);
        // findFragmentByClass is tried first; if it finds nothing, the root fragment is cast to
        // the results type.
        return fragment == null ? (DailyChallengeRoundResultsFragment)getRootFragment() : fragment;
    }
}
