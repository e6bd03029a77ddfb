/*
 * List item holding one row of friends, up to three, shown side by side in a FriendsListRow along
 * with the click listener shared by its cells.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.meldelix.scramble.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsNavigatorAdapter$RowViewType extends FriendsNavigatorAdapter$ItemViewType {
    private final List<FriendsListRowData> mFriends;
    private final OnClickListener mListener;

    public FriendsNavigatorAdapter$RowViewType(List<FriendsListRowData> friends, OnClickListener listener) {
        super();
        // Copies the friends because the adapter clears and reuses its row buffer right after
        // constructing this item.
        this.mFriends = new ArrayList(friends.size());
        this.mFriends.addAll(friends);
        this.mListener = listener;
    }

    public int getViewType() {
        // The friend count is the view type, so a recycled row view always has the cell count that
        // postInflate fixed when it was inflated.
        return this.mFriends.size();
    }

    public void postInflate(View v) {
        ((FriendsListRow) v).setNumberOfVisibleViews(this.mFriends.size());
    }

    public int getLayoutId() {
        return R.layout.friends_navigator_list_row;
    }

    public void populate(View v) {
        ((FriendsListRow) v).populate(this.mFriends, this.mListener);
    }
}
