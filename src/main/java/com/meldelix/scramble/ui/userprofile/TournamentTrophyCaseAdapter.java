/*
 * Supplies pages to a ViewPager, each page showing up to VIEWS_PER_PAGE trophies from a list of
 * (tournament table, win count) pairs. A page view is inflated only when none is waiting in the
 * recycle stack. The pager hands removed views back through destroyItem, and they are reused for
 * later positions. Each view carries its view holder as its tag, and the holder rebinds it to
 * whichever page is requested. Null trophy data is treated as an empty list, which gives zero
 * pages.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Adapter for the ViewPager for the trophy case for a tournament user profile page.
 */
public class TournamentTrophyCaseAdapter extends PagerAdapter {

    private Context mContext;
    private List<Pair<TournamentTable, Integer>> mTrophyData;
    private Stack<View> mRecycledViews;
    /**
     * Passed to every holder so each trophy can decide between its locked and unlocked look.
     */
    private long mUserLevel;

    public TournamentTrophyCaseAdapter(long level, Context context, List<Pair<TournamentTable, Integer>> trophyData) {
        mContext = context;
        mUserLevel = level;
        mRecycledViews = new Stack<>();

        if (trophyData != null) {
            mTrophyData = trophyData;
        }
        else {
            mTrophyData = new ArrayList<>();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts. For example, 5 trophies at 2 per page
        // gives ceil(2.5) = 3 pages, and an empty list gives 0.
        return (int) Math.ceil(mTrophyData.size() / (float) TournamentTrophyCaseViewHolder.VIEWS_PER_PAGE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        // A view, whether new or recycled, is rebound to this position before it is added to the
        // container, so a reused view never keeps showing its old page.
        if (mRecycledViews.empty()) {
            view = LayoutInflater.from(ScrambleApplication.getAppContext()).inflate(R.layout.trophy_case_view_pager_layout, null, false);
            // The holder is created once per inflated view and shares the adapter's list and
            // level.
            view.setTag(new TournamentTrophyCaseViewHolder(view, mTrophyData, mUserLevel));
        }
        else {
            view = mRecycledViews.pop();
        }

        ((TournamentTrophyCaseViewHolder) view.getTag()).updateView(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Views are pushed here for the next instantiateItem to pop, which limits inflation to the
        // few pages the pager keeps alive at once.
        mRecycledViews.push(view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has the same title.
        return mContext.getResources().getString(R.string.trophy_view_title);
    }

}
