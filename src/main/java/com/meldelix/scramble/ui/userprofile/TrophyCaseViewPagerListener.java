/*
 * Keeps the trophy case's dot indicator in step with the pager. Each page selection asks the view
 * to mark that page's dot and records a user-profile "next_page" click count with the analytics
 * tracker. Scroll callbacks are ignored.
 */
package com.meldelix.scramble.ui.userprofile;

import android.support.v4.view.ViewPager;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;

class TrophyCaseViewPagerListener implements ViewPager.OnPageChangeListener {
    final TournamentTrophyCaseView trophyCaseView;

    TrophyCaseViewPagerListener(final TournamentTrophyCaseView trophyCaseView) {
        this.trophyCaseView = trophyCaseView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int page) {
        this.trophyCaseView.refreshPage(page);
        // Also runs for selections started by tapping a dot, since ViewPager.setCurrentItem fires
        // onPageSelected when the page changes.
        AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.USER_PROFILE, "next_page", ScrambleAnalytics$ZtClass.CLICK, null, null, 0, null);
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
