/*
 * Supplies the leaderboard tab pages for one tournament table: today and this week, plus this
 * month when the monthly config flag is on. Each page is a TournamentsLeaderboardFragment built
 * through the owning activity's newFragment. The leaderboard manager names each page from the
 * activity's current table name and a time range. Each built page is recorded by its index in the
 * inherited page map.
 */
package com.meldelix.scramble.ui.tournaments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.tournaments.TournamentsLeaderboardManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity$WeeklyLeaderboardContainerAdapter;

class TournamentsLeaderboardActivity$TournamentsWeeklyLeaderboardContainerAdapter extends LeaderboardActivity$WeeklyLeaderboardContainerAdapter {
    /**
     * Owning activity; its mTournamentTableName is read each time a page is built, not once at
     * construction.
     */
    final TournamentsLeaderboardActivity activity;

    public TournamentsLeaderboardActivity$TournamentsWeeklyLeaderboardContainerAdapter(TournamentsLeaderboardActivity activity, FragmentManager fragmentManager) {
        super(activity, fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Must agree with getItem and getPageTitle, which both handle indexes 0 to 2; the value 2
        // matches NUMBER_OF_TABS_WITHOUT_MONTHLY in the activity.
        return ScrambleAppConfig.isTournamentLeaderboardMonthlyEnabled() ? 3 : 2;
    }

    @Override
    public Fragment getItem(int i) {
        boolean fetchOnCreateView;
        String tournamentLeaderboardName;
        String trackingName;
        TournamentsLeaderboardManager manager = ScrambleServices.getTournamentsLeaderboardManager();
        // Only the today page fetches as soon as its view is made; the week and month pages start
        // without fetching, and the activity calls notifyPageSelected on a page once it is
        // selected. Any index past 2 falls back to the today settings.
        switch (i) {
            case 0:
                fetchOnCreateView = true;
                tournamentLeaderboardName = manager.getTournamentLeaderboardName(this.activity.mTournamentTableName, TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.TODAY);
                // These tracking names are the same values the activity sends from
                // onListenerPageSelected for the same index.
                trackingName = "today";
                break;
            case 1:
                fetchOnCreateView = false;
                tournamentLeaderboardName = manager.getTournamentLeaderboardName(this.activity.mTournamentTableName, TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.THIS_WEEK);
                trackingName = ScrambleAnalytics$ZtPhylum.THIS_WEEK.toString();
                break;
            case 2:
                fetchOnCreateView = false;
                tournamentLeaderboardName = manager.getTournamentLeaderboardName(this.activity.mTournamentTableName, TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.THIS_MONTH);
                trackingName = "this_month";
                break;
            default:
                fetchOnCreateView = true;
                tournamentLeaderboardName = manager.getTournamentLeaderboardName(this.activity.mTournamentTableName, TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.TODAY);
                trackingName = "today";
                break;
        }
        TournamentsLeaderboardFragment newFragment = this.activity.newFragment(tournamentLeaderboardName, fetchOnCreateView, trackingName, false);
        // Stores the new fragment under its page index in the inherited map; asking again for the
        // same index replaces the entry.
        this.mPageReferenceMap.put(Integer.valueOf(i), newFragment);
        return newFragment;
    }

    @Override
    public String getPageTitle(int i) {
        // Index 0 and any unknown index both get the today title, matching getItem's default case.
        switch (i) {
            case 1:
                return this.activity.getString(R.string.scramble_leaderboards_this_week);
            case 2:
                return this.activity.getString(R.string.scramble_leaderboards_this_month);
            default:
                return this.activity.getString(R.string.scramble_leaderboards_today);
        }
    }
}
