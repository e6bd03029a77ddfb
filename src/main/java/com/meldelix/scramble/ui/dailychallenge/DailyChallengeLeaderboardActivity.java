/*
 * Daily challenge leaderboard screen with three pages at positions 0, 1 and 2: yesterday, today
 * and weekly. initCreate installs the page adapter and wires the continue and menu buttons,
 * depending on whether the screen was opened from the rules screen. It also builds one header
 * description per page: from the current challenge, from the challenge before it, and from the
 * time left until the weekly board ends. The adapter creates each page's fragment with arguments
 * picked by position. When a page is selected, its fragment is notified and the matching
 * description replaces the header text.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics.ZtGenus;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity$WeeklyLeaderboardContainerAdapter;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;
import com.meldelix.scramble.ui.widget.DrawableButton;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for viewing the daily challenge leaderboards.
 * 
 */
public class DailyChallengeLeaderboardActivity extends LeaderboardActivity {
    
    /**
     * Header texts per page, built in initCreate; each stays null when the current challenge, or
     * for yesterday the previous one, is not found.
     */
    private Spanned mDailyChallengeDescriptionToday;
    private Spanned mDailyChallengeDescriptionYesterday;
    private Spanned mDailyChallengeDescriptionWeekly;

    /**
     * Read from the IS_FROM_RULES_SCREEN extra and false when there are no extras; it changes the
     * buttons and is passed into every page fragment.
     */
    boolean mIsFromRulesScreen;

    /* (non-Javadoc)
     * @see com.meldelix.scramble.ui.leaderboard.LeaderboardActivity#initCreate()
     */
    @Override
    protected void initCreate() {
        mTabAdapter = new DailyChallengeWeeklyLeaderboardContainerAdapter(this, getSupportFragmentManager());
        mViewPager = initViewPager();

        final DrawableButton continueButton = (DrawableButton) findViewById(R.id.continue_button);
        final DrawableButton menuButton = (DrawableButton) findViewById(R.id.menu_button);
        Bundle leaderboardData = getIntent().getExtras();
        mIsFromRulesScreen = leaderboardData != null && leaderboardData.getBoolean("IS_FROM_RULES_SCREEN");
        
        // From the rules screen, the continue button reads as done and the menu button is hidden
        // with no click handler; otherwise the menu button gets the handler below.
        if (mIsFromRulesScreen) {
            continueButton.setText(getString(R.string.dailychallenge_done_button));
            menuButton.setVisibility(View.GONE);
        } else {
            menuButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackFlow(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.LEADERBOARD, ScrambleAnalytics$ZtClass.CLICK_MENU);
                    AnalyticsTracker.getSoundManager().playSound(1019);
                    // Result code 3 marks the menu exit; the continue button finishes without
                    // setting any result.
                    DailyChallengeLeaderboardActivity.this.setResult(3);
                    DailyChallengeLeaderboardActivity.this.finish();
                }
            });
        }

        // The current challenge is looked up with the clock's offset time rather than the device
        // time, and may be null, which leaves every header description unset.
        final DailyChallenge currentDC = ScrambleServices.getDailyChallengeManager().getCurrentDailyChallenge(ScrambleServices.getClock().getCurrentTimeWithOffset());
        // Captured once when the screen is created; the continue click reports COMPLETE or
        // INCOMPLETE from this value even if the state changes later.
        final boolean challengeCompleted = ScrambleServices.getDailyChallengeManager().isChallengeCompleted(currentDC);
        
        continueButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The RETRY flow is tracked only when the screen was not opened from the rules
                // screen; the sound and finish happen either way.
                if (!mIsFromRulesScreen) {
                    AnalyticsTracker.getInstance().trackFlow(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.LEADERBOARD,
                        ScrambleAnalytics$ZtClass.RETRY, (challengeCompleted ? ScrambleAnalytics$ZtFamily.COMPLETE : ScrambleAnalytics$ZtFamily.INCOMPLETE));
                }
                AnalyticsTracker.getSoundManager().playSound(1019);
                DailyChallengeLeaderboardActivity.this.finish();
            }
        });       
        
        
        if (currentDC != null) {
            // Get today's game board description
            mDailyChallengeDescriptionToday = Html.fromHtml(getResources().getString(R.string.leaderboard_label_string_1, currentDC.getDescription(this, false)));
            
            // Get yesterday's game board description, thus the id - 1.
            DailyChallenge ydc = ScrambleServices.getDailyChallengeManager().getDailyChallenge(currentDC.getId() - 1);
            if (ydc != null) {
                mDailyChallengeDescriptionYesterday = Html.fromHtml(getResources().getString(R.string.leaderboard_label_string_1, ydc.getDescription(this, false)));
            }
            
            // Set the weekly leaderboard description
            Calendar weeklyEnd = Calendar.getInstance();
            // The weekly board's end is derived from the current challenge's expire time, then
            // moved forward to a Sunday.
            weeklyEnd.setTime(new Date(currentDC.getExpireTime()));
            
            // This is not locale-friendly.
            int daysToAdd = (Calendar.SATURDAY - (weeklyEnd.get(Calendar.DAY_OF_WEEK) - 1)) % 7;
            weeklyEnd.add(Calendar.DATE, daysToAdd);

            long now = ScrambleServices.getClock().getCurrentTimeWithOffset();
            // Time left is measured against the same offset clock used to pick the challenge, so
            // both use one time base.
            String timeLeftText = ScrambleUIUtils.getTimeRemainingString(weeklyEnd.getTimeInMillis() - now, getApplicationContext());
            mDailyChallengeDescriptionWeekly = Html.fromHtml(getResources().getString(R.string.leaderboard_label_string_2, timeLeftText));        
        
            // Set default values. Today's being the default page.
            // Done here because the header must be kept in sync on initial render as well as notified page selections. 
            updateHeaderDescriptionBar(1);
        }
    }

    public String getActionBarTitle() {
        return getResources().getString(R.string.leaderboard_activity_title);
    }

    protected int getLayoutResId() {
        return R.layout.daily_challenge_leaderboard_activity;
    }

    /**
     * Packs every setting into the fragment's argument bundle under fixed keys; unlike plain
     * fields, arguments survive the fragment being recreated.
     */
    final DailyChallengeLeaderboardFragment newFragment(String leaderboardName, String periodOffset, boolean fetchDataOnViewCreate, 
                                       String ztrackChartName, boolean disableHeaderCell, 
                                       boolean showEmptyUi, boolean isFromRulesScreen) {
        Bundle leaderboardInfo = new Bundle();
        leaderboardInfo.putString("LEADERBOARD_NAME", leaderboardName);
        leaderboardInfo.putString("PERIOD_OFFSET", periodOffset);
        leaderboardInfo.putBoolean("FETCH_ON_CREATE_VIEW", fetchDataOnViewCreate);
        leaderboardInfo.putString("ZTRACK_NAME", ztrackChartName);
        leaderboardInfo.putBoolean("DISABLE_HEADER_CELL", disableHeaderCell);
        leaderboardInfo.putBoolean("SHOW_EMPTY_UI", showEmptyUi);
        leaderboardInfo.putBoolean("IS_FROM_RULES_SCREEN", isFromRulesScreen);
        DailyChallengeLeaderboardFragment fragment = new DailyChallengeLeaderboardFragment();
        fragment.setArguments(leaderboardInfo);
        return fragment;

    }

    static class DailyChallengeWeeklyLeaderboardContainerAdapter extends LeaderboardActivity$WeeklyLeaderboardContainerAdapter {

        final DailyChallengeLeaderboardActivity activity;

        public DailyChallengeWeeklyLeaderboardContainerAdapter(DailyChallengeLeaderboardActivity activity, FragmentManager fm) {
            super(activity, fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            String lbName = null;
            String periodOffset = null;
            String ztrackChartName = null;
            boolean fetchDataOnViewCreate = false;

            // Position 2 is weekly, 1 is today, and every other position falls to yesterday; only
            // today passes true for fetching data when its view is created.
            switch (position) {

                // Weekly
                case 2: {
                    lbName = "weekly---DailyChallenge";
                    periodOffset = "0";
                    ztrackChartName = ZtGenus.WEEKLY.name();
                    fetchDataOnViewCreate = false;
                    break;
                }

                // Today
                case 1: {
                    lbName = "daily7---DailyChallenge";
                    periodOffset = "0";     
                    ztrackChartName = "today";
                    fetchDataOnViewCreate = true;
                    break;
                }

                // Yesterday
                default: {
                    lbName = "daily7---DailyChallenge";
                    periodOffset = "1";
                    ztrackChartName = ZtGenus.YESTERDAY.name();
                    fetchDataOnViewCreate = false;
                    break;
                }
            }

            // Every page disables the header cell and hides the empty UI; the rules-screen flag is
            // read from the activity at the moment the page is built.
            DailyChallengeLeaderboardFragment fragment = activity.newFragment(lbName, periodOffset, fetchDataOnViewCreate, ztrackChartName, true, false, activity.mIsFromRulesScreen);

            // Save our fragment in a map so we can grab it later to register it as a listener
            mPageReferenceMap.put(position, fragment);

            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // Titles follow the same position mapping as getItem, and any unknown position is
            // titled yesterday.
            switch (position) {
                case 2: return activity.getString(R.string.leaderboard_weekly_title);
                case 1: return activity.getString(R.string.leaderboard_today_title);
                case 0: return activity.getString(R.string.leaderboard_yesterday_title);
                default: return activity.getString(R.string.leaderboard_yesterday_title);
            }
        }
    }
    
    /**
     * This no-argument variant returns a fragment with no argument bundle, unlike the
     * seven-argument newFragment the adapter uses.
     */
    protected LeaderboardFragment newFragment() {
        return new DailyChallengeLeaderboardFragment();
    }
    
    @Override
    protected void onListenerPageSelected(int position) {
        if (mTabAdapter != null) {
            // getCreatedFragment may return null for a page that is not built yet; in that case
            // neither the fragment nor the header is updated.
            DailyChallengeLeaderboardFragment fragment = (DailyChallengeLeaderboardFragment) mTabAdapter.getCreatedFragment(position);

            // Tell the fragment it has been selected.
            if (fragment != null) {
                fragment.notifyPageSelected();
                updateHeaderDescriptionBar(position);
            }
        }
        
    }
    
    /**
     * Positions 0, 1 and 2 show the yesterday, today and weekly descriptions; any other position
     * clears the text.
     */
    public void updateHeaderDescriptionBar(int position) {
        if (position == 0) {
            mLeaderboardDescriptionView.setText(mDailyChallengeDescriptionYesterday);
        } else if (position == 1) {
            mLeaderboardDescriptionView.setText(mDailyChallengeDescriptionToday);
        } else if (position == 2) {
            mLeaderboardDescriptionView.setText(mDailyChallengeDescriptionWeekly);
        } else {
            mLeaderboardDescriptionView.setText("");
        }
    }
}
