package com.meldelix.scramble.ui.friendsnavigator;

import android.view.View;

/**
 * One row of the friends navigator list: a section header or a row of up to three friends.
 */
public abstract class FriendsNavigatorAdapter$ItemViewType {
    public abstract int getViewType();

    public abstract int getLayoutId();

    /** Called once on a freshly inflated view. */
    public void postInflate(View v) {
    }

    public abstract void populate(View v);
}
