/*
 * Shows one daily challenge leaderboard page on top of LeaderboardFragment. extractArguments reads
 * the board name and period offset from the fragment arguments, filling in defaults, and
 * assembleFetchKeyOrFail joins the two into mLeaderboardFetchKey or finishes the activity when
 * either is empty. refreshUI asks the leaderboard manager for rows under that key. The rows come
 * back as an EventBus event, so the fragment registers in onCreate and unregisters in onDestroy.
 * notifyPageSelected drives each refresh when the page is shown and sends a view event for
 * analytics.
 */
package com.meldelix.scramble.ui.dailychallenge;
import android.os.Bundle;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFLeaderboardCenter;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;

public class DailyChallengeLeaderboardFragment extends LeaderboardFragment
{
    protected String mLeaderboardName;
    protected String mPeriodOffset;
    protected boolean mIsFromRulesScreen;

    @Override
    protected void assembleFetchKeyOrFail()
    {
        // Without an activity nothing happens and the fetch key keeps its previous value. With an
        // activity, a null or empty name or offset closes the screen and leaves the key unset.
        if (getActivity() != null)
        {
            if (mLeaderboardName == null || mLeaderboardName.isEmpty())
            {
                getActivity().finish();
            }
            else
            {
                if (mPeriodOffset == null || mPeriodOffset.isEmpty())
                {
                    getActivity().finish();
                }
                else
                {
                    // The key is the plain concatenation, e.g. the default name with offset "0"
                    // gives "daily7---DailyChallenge0"; incoming row events are matched against
                    // it.
                    mLeaderboardFetchKey = new StringBuilder(mLeaderboardName).append(mPeriodOffset).toString();
                }
            }
        }
    }

    @Override
    protected void extractArguments()
    {
        super.extractArguments();

        Bundle args = getArguments();
        if (args != null)
        {
            // Bundle.getString returns null for a missing key, and the defaults below replace that
            // null. An empty string passes through unchanged and makes assembleFetchKeyOrFail
            // finish the activity.
            mLeaderboardName = args.getString("LEADERBOARD_NAME");

            mPeriodOffset = args.getString("PERIOD_OFFSET");

            // A missing flag reads as false, so the view event then reports the challenge results
            // family.
            mIsFromRulesScreen = args.getBoolean("IS_FROM_RULES_SCREEN");
        }

        // Fall back to defaults when the arguments don't provide a name or period offset.
        if (mLeaderboardName == null)
        {
            mLeaderboardName = "daily7---DailyChallenge";
        }

        if (mPeriodOffset == null)
        {
            mPeriodOffset = "0";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before the first fetch so that its answer reaches this page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the register in onCreate so the destroyed fragment stops receiving row
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The board fetched for this page by the leaderboard centre. */
    public void onEventMainThread(WFLeaderboardCenter.DailyChallengeRowDataEvent event)
    {
        // Every registered page receives each event, so only the page whose key matches loads the
        // rows.
        if (event.mFetchKey.equals(mLeaderboardFetchKey))
        {
            loadUsersAndShow(mLeaderboardFetchKey, event.mResult);
        }
    }

    @Override
    protected void refreshUI(boolean isForce)
    {
        // getAndSet lets only the first caller claim the flag. While it stays set, later calls
        // send no request, so overlapping refreshes do not stack.
        if (!mIsRefreshingUI.getAndSet(true))
        {
            ScrambleServices.getLeaderboardManager().getDailyChallengeRowData(
                    getContext(), mLeaderboardName, mPeriodOffset, isForce, mLeaderboardFetchKey);
        }
    }

    @Override
    protected void updateLeaderboardResetTime()
    {
        // The DC leaderboards do not need to be updated
    }

    @Override
    protected void recordCurrentListPosition(int position)
    {
        // Position is not tracked for DC leaderboards
    }

    @Override
    protected void restoreCurrentListPosition(int position)
    {
        // Position is not tracked for DC leaderboards
    }

    public void notifyPageSelected()
    {
        boolean fetchFromNetwork = false;

        // The network fetch happens at most once per fragment instance, and only if a connection
        // exists when the page is first shown; later selections pass false.
        if (!mHasForceFetchOnVisible)
        {
            // Only allow the force fetch once while the activity/fragment stay alive
            mHasForceFetchOnVisible = true;
            fetchFromNetwork = NetworkUtils.isNetworkConnected(getContext());
        }

        // Send the VIEW ZTrack
        ztrackOnViewLeaderboardTab();

        // Refresh the leaderboard
        refreshUI(fetchFromNetwork);
    }

    @Override
    protected String getOnLeaderboardCellCreateType()
    {
        return WFGame$WFGameCreationType.DailyChallengeLeaderboard.name();
    }

    @Override
    protected String getOnLeaderboardCellFlowZtrack()
    {
        return "dc_leaderboard";
    }

    @Override
    protected void ztrackOnViewLeaderboardTab()
    {
        ScrambleAnalytics.ZtGenus flowName = null;
        try
        {
            // valueOf throws for a null or unknown name; the catch leaves flowName null and the
            // event is still sent.
            flowName = ScrambleAnalytics.ZtGenus.valueOf(mZTrackBoardName);
        }
        catch (Exception e) {}

        // -1 marks that no adapter exists yet, which keeps it apart from an empty board's count of
        // 0.
        int genusCount = mAdapter != null ? mAdapter.getCount() : -1;
        AnalyticsTracker.getInstance().track(
                ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.NEW_DC,
                ScrambleAnalytics$ZtPhylum.LEADERBOARD,
                ScrambleAnalytics$ZtClass.VIEW,
                mIsFromRulesScreen ? ScrambleAnalytics$ZtFamily.RULES : ScrambleAnalytics$ZtFamily.CHALLNEGE_RESULTS,
                flowName,
                genusCount
        );
    }
}
