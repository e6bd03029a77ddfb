/*
 * Binds one page of the post-turn carousel to its four cells, which all read the same data list
 * the score screen passed in. updateView turns a page number into list indices, then shows and
 * fills the cells that have an entry and hides the rest. The click listeners set up in the
 * constructor read back the index each cell was last given and pass that entry to
 * GameScoreFragment.onPostTurnItemClicked.
 */
package com.meldelix.scramble.ui.postturn;

import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.gamescore.GameScoreFragment;

import java.util.List;

/**
 * The four cells of one carousel page. Page n shows entries 4n to 4n+3; cells past the end of the
 * list are hidden. A tap hands the cell's entry to the score screen.
 */
public class PostTurnPageViewHolder {
    /**
     * The length of this array is the page size, because updateView multiplies by mCells.length,
     * so adding or removing an ID here changes the paging.
     */
    private static final int[] CELL_IDS = {
            R.id.post_turn_item_1, R.id.post_turn_item_2, R.id.post_turn_item_3, R.id.post_turn_item_4 };

    private final PostTurnView[] mCells = new PostTurnView[CELL_IDS.length];
    private final List<PostTurnViewData> mDataList;
    private final GameScoreFragment mFragment;

    public PostTurnPageViewHolder(View pageView, List<PostTurnViewData> dataList, GameScoreFragment fragment) {
        mDataList = dataList;
        mFragment = fragment;
        for (int i = 0; i < CELL_IDS.length; i++) {
            mCells[i] = (PostTurnView)pageView.findViewById(CELL_IDS[i]);
            mCells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell reports the list index it was given in its last update, not its
                    // slot number. The size check drops a tap on a cell whose index is past the
                    // end of the list.
                    int index = ((PostTurnView)v).getPosition();
                    if (index < mDataList.size()) {
                        mFragment.onPostTurnItemClicked(mDataList.get(index));
                    }
                }
            });
        }
    }

    public void updateView(int page) {
        for (int i = 0; i < mCells.length; i++) {
            // Example: page 2, cell 1 gives index 2*4+1 = 9, which is shown only if the list holds
            // at least 10 entries.
            int index = page * mCells.length + i;
            if (index < mDataList.size()) {
                mCells[i].setVisibility(View.VISIBLE);
                mCells[i].update(mDataList.get(index), index);
            } else {
                // INVISIBLE keeps the empty cell's space, so a short last page keeps the same
                // layout as a full one.
                mCells[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
