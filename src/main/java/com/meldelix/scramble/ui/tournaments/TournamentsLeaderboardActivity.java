/*
 * Shows the tournament leaderboards for one table, whose name arrives as the TOURNAMENT_TABLE_NAME
 * intent extra. initCreate wires up the tab adapter, view pager, reset-time label and two footer
 * toggles. The adapter then builds one fragment per time range through newFragment, copying the
 * table name into each fragment's arguments. Page changes and toggle clicks look up the created
 * fragment for the current page, pass it the selected sub type, and record an analytics count
 * keyed by the table name. updateLeaderboardResetTime turns a period start time into countdown
 * text for whichever page is showing.
 */
package com.meldelix.scramble.ui.tournaments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TournamentsLeaderboardActivity extends LeaderboardActivity {

    /**
     * Page count when monthly boards are off; the tab adapter's getCount returns the same 2 in
     * that case.
     */
    public static final int NUMBER_OF_TABS_WITHOUT_MONTHLY = 2;

    /**
     * Stays empty unless initCreate finds extras; an empty or unknown name gives an empty action
     * bar title.
     */
    String mTournamentTableName = "";

    /**
     * Maps each known table name to the string resource used as the action bar title; a name not
     * listed here gets no title.
     */
    private Map<String, Integer> mTournamentTableMap = new HashMap<String, Integer>() {{
            put("classic", Integer.valueOf(R.string.scramble_home_classic));
            put("classic_bonus", Integer.valueOf(R.string.scramble_home_classic_bonus));
            put("blitz", Integer.valueOf(R.string.scramble_home_blitz));
            put("blitz_bonus", Integer.valueOf(R.string.scramble_home_blitz_bonus));
            put("flash", Integer.valueOf(R.string.scramble_home_flash));
            put("flash_bonus", Integer.valueOf(R.string.scramble_home_flash_bonus));
        }};

    @Override
    protected void onResume() {
        super.onResume();
        // Window.setStatusBarColor exists only from API level 21, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.leaderboard_dark_blue));
        }
    }

    @Override
    protected void initCreate() {
        this.mLeaderboardDescriptionView.setText(Html.fromHtml(getString(R.string.scramble_leaderboard_tournaments_description)));
        this.mTabAdapter = new TournamentsLeaderboardActivity$TournamentsWeeklyLeaderboardContainerAdapter(this, getSupportFragmentManager());
        this.mViewPager = initViewPager();
        this.mLeaderboardResetTimeView = (TextView) findViewById(R.id.leaderboard_reset_time);
        this.mFooterLeftToggleButton = findViewById(R.id.footerLeftToggleButton);
        this.mFooterLeftToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TournamentsLeaderboardActivity.this.onSubTabClicked(0);
            }
        });
        this.mFooterRightToggleButton = findViewById(R.id.footerRightToggleButton);
        this.mFooterRightToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TournamentsLeaderboardActivity.this.onSubTabClicked(1);
            }
        });
        // Starts on sub type 0 and draws the left button pressed to match; onSubTabClicked keeps
        // both button backgrounds in step with this field.
        this.mBoardSubTypeSelected = 0;
        this.mFooterLeftToggleButton.setBackgroundResource(R.drawable.leaderboard_subtab_friends_pressed);
        // refreshActionBarTitle must run after this read, since the title is looked up from the
        // table name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mTournamentTableName = extras.getString("TOURNAMENT_TABLE_NAME");
        }
        refreshActionBarTitle();
    }

    @Override
    public String getActionBarTitle() {
        // If the extras exist but lack the key, the name is null; HashMap.get(null) also returns
        // null here, so the title falls back to empty.
        Integer num = this.mTournamentTableMap.get(this.mTournamentTableName);
        return num != null ? getResources().getString(num.intValue()) : "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaderboard_tournaments_activity;
    }

    @Override
    protected ViewPager initViewPager() {
        ViewPager initViewPager = super.initViewPager();
        // Each pager built here starts on the first page, the today board.
        initViewPager.setCurrentItem(0);
        return initViewPager;
    }

    /**
     * Packs the page settings and the activity's table name into the fragment's argument bundle;
     * the tab adapter passes false for showEmptyUI on every page.
     */
    final TournamentsLeaderboardFragment newFragment(String leaderboardName, boolean autoRequest, String trackingName, boolean showEmptyUI) {
        Bundle args = new Bundle();
        args.putString("LEADERBOARD_NAME", leaderboardName);
        args.putBoolean("FETCH_ON_CREATE_VIEW", autoRequest);
        args.putString("ZTRACK_NAME", trackingName);
        args.putBoolean("SHOW_EMPTY_UI", showEmptyUI);
        args.putString("TOURNAMENT_TABLE_NAME", this.mTournamentTableName);
        TournamentsLeaderboardFragment leaderboardFragment = new TournamentsLeaderboardFragment();
        leaderboardFragment.setArguments(args);
        return leaderboardFragment;
    }

    @Override
    protected LeaderboardFragment newFragment() {
        return new TournamentsLeaderboardFragment();
    }

    @Override
    public void updateLeaderboardResetTime(long timeUTC) {
        String str;
        // timeUTC is taken as the start of the current period, and the countdown is that start
        // plus the period length minus the offset-adjusted current time. Example: on the today
        // page with timeUTC three hours before now, 86,400,000 + timeUTC − now leaves 21 hours.
        switch (this.mViewPager.getCurrentItem()) {
            case 0:
                str = ScrambleUIUtils.getTimeRemainingString((86400000L + timeUTC) - ScrambleServices.getTimeManager().getCurrentTimeWithOffset(), ScrambleApplication.getAppContext());
                break;
            case 1:
                // 604,800,000 ms is seven days, the length of the week page's period.
                str = ScrambleUIUtils.getTimeRemainingString((604800000L + timeUTC) - ScrambleServices.getTimeManager().getCurrentTimeWithOffset(), ScrambleApplication.getAppContext());
                break;
            case 2:
                long currentTimeWithOffset = ScrambleServices.getTimeManager().getCurrentTimeWithOffset();
                // The month length comes from a Calendar in the default time zone set to the
                // current time. getActualMaximum(5) gives the number of days in that month, so a
                // 30-day month adds 30 × 86,400,000 = 2,592,000,000 ms.
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(currentTimeWithOffset);
                str = ScrambleUIUtils.getTimeRemainingString((timeUTC + (instance.getActualMaximum(5) * 86400000L)) - currentTimeWithOffset, ScrambleApplication.getAppContext());
                break;
            default:
                // An unexpected page index puts an empty time into the reset text; the label
                // itself stays shown.
                str = "";
                break;
        }
        this.mLeaderboardResetTimeView.setText(getResources().getString(R.string.scramble_leaderboards_tournament_reset, str));
    }

    @Override
    protected void onSubTabClicked(int index) {
        String str;
        // A new sub type is applied only when the current page's fragment exists and is not
        // refreshing; otherwise the click returns before anything is tracked.
        if (this.mBoardSubTypeSelected != index) {
            LeaderboardFragment leaderboardFragment = this.mTabAdapter.getCreatedFragment(this.mViewPager.getCurrentItem());
            if (leaderboardFragment == null || leaderboardFragment.isRefreshingUI()) {
                return;
            }
            if (index == 0) {
                this.mFooterLeftToggleButton.setBackgroundResource(R.drawable.leaderboard_subtab_friends_pressed);
                this.mFooterRightToggleButton.setBackgroundResource(R.drawable.leaderboard_subtab_global_normal);
            } else if (index == 1) {
                this.mFooterLeftToggleButton.setBackgroundResource(R.drawable.leaderboard_subtab_friends_normal);
                this.mFooterRightToggleButton.setBackgroundResource(R.drawable.leaderboard_subtab_global_pressed);
            }
            this.mBoardSubTypeSelected = index;
            // The fragment hears of the change only after the buttons and the field have been
            // updated.
            leaderboardFragment.notifyBoardSubTypeChanged(this.mBoardSubTypeSelected);
        }
        // The click is counted even when the already selected button is pressed again. Index 0 is
        // recorded as global, and any other index as friends.
        if (index == 0) {
            str = "global";
        } else {
            str = "friends";
        }
        AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, "tournament_leaderboard", str, "click", this.mTournamentTableName, null, 0L, null);
    }

    @Override
    protected void onListenerPageSelected(int index) {
        String str;
        // Nothing happens until the adapter exists and the selected page's fragment has been
        // created.
        if (this.mTabAdapter != null) {
            TournamentsLeaderboardFragment tournamentsLeaderboardFragment = (TournamentsLeaderboardFragment) this.mTabAdapter.getCreatedFragment(index);
            if (tournamentsLeaderboardFragment != null) {
                switch (index) {
                    case 1:
                        str = ScrambleAnalytics$ZtPhylum.THIS_WEEK.toString();
                        break;
                    case 2:
                        str = "this_month";
                        break;
                    default:
                        str = "today";
                        break;
                }
                // Each handled page change makes the reset-time label visible (0 is View.VISIBLE).
                this.mLeaderboardResetTimeView.setVisibility(0);
                AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, "tournament_leaderboard", str, ScrambleAnalytics$ZtClass.CLICK, this.mTournamentTableName, null, 0L, null);
                // The newly shown fragment gets the activity-wide sub type, so a toggle made on
                // another page carries over.
                tournamentsLeaderboardFragment.notifyPageSelected(this.mBoardSubTypeSelected);
            }
        }
    }
}
