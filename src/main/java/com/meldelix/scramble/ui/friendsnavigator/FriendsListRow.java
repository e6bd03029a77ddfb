/*
 * Shows up to three friends side by side: populate fills the leading cells from the list, tags
 * each cell with its row data and gives every filled cell the same click listener, while
 * setNumberOfVisibleViews hides the cells left over.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;

import java.util.List;

/**
 * A row of three friend cells; the cell's tag holds its FriendsListRowData for the click listener.
 */
public class FriendsListRow extends LinearLayout {
    private FriendsNavigatorCell[] mCells;

    public FriendsListRow(Context context) {
        super(context);
    }

    public FriendsListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three cells are looked up only once, after inflation, so populate and
        // setNumberOfVisibleViews must not run before the layout has finished inflating.
        this.mCells = new FriendsNavigatorCell[] {
            (FriendsNavigatorCell) findViewById(R.id.friends_cell_1),
            (FriendsNavigatorCell) findViewById(R.id.friends_cell_2),
            (FriendsNavigatorCell) findViewById(R.id.friends_cell_3)};
    }

    /** Cells past the count keep their space so the columns line up. */
    public void setNumberOfVisibleViews(int count) {
        for (int i = 0; i < this.mCells.length; i++) {
            this.mCells[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void populate(List<FriendsListRowData> friends, View.OnClickListener listener) {
        setNumberOfVisibleViews(friends.size());
        // With two friends, the third cell stays invisible and the loop stops at two. Past three
        // friends, only the first three are shown.
        for (int i = 0; i < this.mCells.length && i < friends.size(); i++) {
            FriendsNavigatorCell cell = this.mCells[i];
            cell.populate(friends.get(i));
            cell.setTag(friends.get(i));
            cell.setOnClickListener(listener);
        }
    }
}
