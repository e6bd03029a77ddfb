/*
 * Pages post-turn entries in a ViewPager, sizing the count for four entries per page and reusing
 * page views. Each page view carries a PostTurnPageViewHolder tag built with the full list and the
 * score fragment, and is rebound by position each time it is shown.
 */
package com.meldelix.scramble.ui.postturn;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ui.gamescore.GameScoreFragment;

import java.util.List;
import java.util.Stack;

public class PostTurnAdapter extends PagerAdapter {
    private List<PostTurnViewData> mPostTurnViewDataList;
    private GameScoreFragment mGameScoreFragment;
    /**
     * Views removed in destroyItem wait here and are popped by instantiateItem, so inflation
     * happens only when none is free.
     */
    private Stack<View> mRecycledViews = new Stack<>();

    public PostTurnAdapter(List<PostTurnViewData> postTurnViewDataList,
            GameScoreFragment gameScoreFragment) {
        this.mPostTurnViewDataList = postTurnViewDataList;
        this.mGameScoreFragment = gameScoreFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pageView;

        if (mRecycledViews.empty()) {
            LayoutInflater inflater = LayoutInflater.from(ScrambleApplication.getContext());
            pageView = inflater.inflate(R.layout.view_post_turn_page, null, false);
            pageView.setTag(new PostTurnPageViewHolder(pageView, mPostTurnViewDataList,
                    mGameScoreFragment));
        } else {
            pageView = mRecycledViews.pop();
        }

        PostTurnPageViewHolder holder = (PostTurnPageViewHolder) pageView.getTag();
        // A recycled view still holds its old page, so it is rebound here before being added.
        holder.updateView(position);

        container.addView(pageView);
        container.setClipToPadding(false);
        container.setClipChildren(false);

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View pageView = (View) object;
        container.removeView(pageView);

        mRecycledViews.push(pageView);
    }

    @Override
    public int getCount() {
        // Float division rounds up a partial page: 9 entries give 2.25, so 3 pages; an empty list
        // gives 0.
        return (int) (Math.ceil(mPostTurnViewDataList.size() / 4f));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison suffices.
        return view == object;
    }
}
