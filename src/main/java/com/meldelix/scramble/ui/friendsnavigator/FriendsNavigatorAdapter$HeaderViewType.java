/*
 * Section-header list item for FriendsNavigatorAdapter; it keeps a title and writes it into an
 * inflated SectionHeader view.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.general.SectionHeader;

public class FriendsNavigatorAdapter$HeaderViewType extends FriendsNavigatorAdapter$ItemViewType {
    private final String mTitle;

    public FriendsNavigatorAdapter$HeaderViewType(String title) {
        super();
        this.mTitle = title;
    }

    public int getViewType() {
        // Header items always use type 0, while rows use their friend count of 1 to 3, so headers
        // and rows never share recycled views.
        return 0;
    }

    public int getLayoutId() {
        return R.layout.friends_navigator_list_header;
    }

    public void populate(View v) {
        ((SectionHeader) v).setTitle(this.mTitle);
    }
}
