/*
 * Hosts the trophy-case ViewPager and a row of dot indicators, one per page, that track and change
 * the current page. onFinishInflate finds the pager and loads the selected and unselected dot
 * drawables. populate must run after that: it sets the adapter, installs a
 * TrophyCaseViewPagerListener that calls refreshPage on each page selection, and rebuilds the dots
 * from the adapter's page count. Tapping a dot moves the pager to that dot's page, and
 * mCurrentPage records which dot is drawn selected.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;

public class TournamentTrophyCaseView extends LinearLayout {

    ViewPager mViewPager;
    private LinearLayout mPageIndicator;
    ImageView[] mPageIndicatorDotArray;
    private Drawable mIndicatorSelectedDrawable;
    Drawable mIndicatorUnselectedDrawable;
    /**
     * Starts at 0 to match the first dot, which populate builds as selected.
     */
    int mCurrentPage = 0;

    public TournamentTrophyCaseView(Context context) {
        super(context);
    }

    public TournamentTrophyCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TournamentTrophyCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void populate(TournamentTrophyCaseAdapter adapter) {
        this.mViewPager.setAdapter(adapter);
        this.mViewPager.setOnPageChangeListener(new TrophyCaseViewPagerListener(this));
        this.mPageIndicator = (LinearLayout) findViewById(R.id.trophy_case_view_pager_dot_indicator);
        // One dot per adapter page; an adapter with zero pages produces no dots.
        this.mPageIndicatorDotArray = new ImageView[this.mViewPager.getAdapter().getCount()];

        int dotIndicatorSpacingTop = getResources().getDimensionPixelSize(R.dimen.trophy_case_view_pager_indicator_size);
        int dotIndicatorSpacingBottom = getResources().getDimensionPixelSize(R.dimen.dot_indicator_spacing_bottom);
        int dotIndicatorSpacingSideways = getResources().getDimensionPixelSize(R.dimen.dot_indicator_spacing_sideways);
        int dotIndicatorDimenWidth = getResources().getDimensionPixelSize(R.dimen.trophy_case_view_pager_indicator_dimenwidth);
        int dotIndicatorDimenHeight = getResources().getDimensionPixelSize(R.dimen.trophy_case_view_pager_indicator_dimenheight);
        // A single LayoutParams instance is given to every dot, so all dots share the same fixed
        // width and height.
        LinearLayout.LayoutParams dot_params = new LinearLayout.LayoutParams(dotIndicatorDimenWidth, dotIndicatorDimenHeight);
        // Removes dots left by an earlier populate call so repeated calls do not pile up
        // indicators.
        this.mPageIndicator.removeAllViews();

        for (int i = 0; i < this.mPageIndicatorDotArray.length; i++) {
            ImageView indivIndicatorDot = new ImageView(ScrambleApplication.getAppContext());
            indivIndicatorDot.setLayoutParams(dot_params);
            indivIndicatorDot.setPadding(dotIndicatorSpacingSideways, dotIndicatorSpacingTop, dotIndicatorSpacingSideways, dotIndicatorSpacingBottom);
            // Dot 0 starts selected, matching the pager's initial page.
            indivIndicatorDot.setImageDrawable(i == 0 ? this.mIndicatorSelectedDrawable : this.mIndicatorUnselectedDrawable);

            // Copied into a final local so each click listener captures its own page index instead
            // of the loop variable.
            final int page = i;
            indivIndicatorDot.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mViewPager.setCurrentItem(page);
                        }
                    }
            );

            this.mPageIndicatorDotArray[i] = indivIndicatorDot;
            this.mPageIndicator.addView(this.mPageIndicatorDotArray[i]);
        }

        // Marks page 0 as selected again and resets mCurrentPage, which may still hold a page from
        // an earlier adapter.
        refreshPage(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mViewPager = (ViewPager) findViewById(R.id.trophy_case_view_pager);
        this.mIndicatorSelectedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.selected_carousel_dot_indicator, null);
        this.mIndicatorUnselectedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.not_selected_carousel_dot_indicator, null);
    }

    /**
     * Ignored when there is no adapter, no dots yet, or page is outside the dot array. With zero
     * pages nothing changes. The previously selected dot and the two neighbours of page are reset
     * to unselected before page is marked selected.
     */
    final void refreshPage(int page) {

        if (mViewPager.getAdapter() != null && mPageIndicatorDotArray != null && mPageIndicatorDotArray.length > page) {

            // After a re-populate with fewer pages, mCurrentPage can point past the new array, so
            // it is bounds-checked before use.
            if (mCurrentPage < mPageIndicatorDotArray.length) {
                mPageIndicatorDotArray[mCurrentPage].setImageDrawable(mIndicatorUnselectedDrawable);
            }
            if (page > 0) {
                mPageIndicatorDotArray[page - 1].setImageDrawable(mIndicatorUnselectedDrawable);
            }
            // This guard keeps page + 1 inside the array for the last dot. For example, with 3
            // pages, selecting page 2 skips this step.
            if (page < mViewPager.getAdapter().getCount() - 1) {
                mPageIndicatorDotArray[page + 1].setImageDrawable(mIndicatorUnselectedDrawable);
            }

            mPageIndicatorDotArray[page].setImageDrawable(mIndicatorSelectedDrawable);
            mCurrentPage = page;
        }
    }
}
