/*
 * Builds the friends navigator's pages. Each position maps through the activity's tab type list to
 * a new FriendsNavigatorFragment whose arguments copy the activity's user and flow fields. The
 * same list gives the page count and the titles. The fields are read when a page is built, so a
 * change to them shows only on pages made after it.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldelix.scramble.R;

/**
 * One FriendsNavigatorFragment per tab type of the activity, with the user and flow extras handed on.
 */
public class FriendsNavigatorActivity$FriendTabPagerAdapter extends FragmentStatePagerAdapter {
    final FriendsNavigatorActivity activity;

    public FriendsNavigatorActivity$FriendTabPagerAdapter(FriendsNavigatorActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    public Fragment getItem(int position) {
        // The tab type goes in as its ordinal under "opponent_type", and the fragment turns it
        // back into the enum, so both sides depend on the enum keeping its order.
        FriendsNavigatorFragment$OpponentType type = this.activity.mTabTypes.get(position);
        Bundle args = new Bundle();
        args.putInt("opponent_type", type.ordinal());
        args.putLong("user_id", this.activity.mUserId);
        args.putString("name", this.activity.mUserName);
        args.putString("first_name", this.activity.mFirstName);
        args.putString("last_name", this.activity.mLastName);
        args.putString("gwf_image_url", this.activity.mImage);
        args.putString("z_id", this.activity.mUserZid);
        args.putString("fbid", this.activity.mUserFbid);
        args.putInt("depth", this.activity.mDepth);
        args.putString("came_from", this.activity.mCameFrom);
        args.putBoolean("create_game_on_click", this.activity.mCreateGameOnClick);
        args.putBoolean("show_invitable_friends", this.activity.mShowInvitableFriends);
        FriendsNavigatorFragment fragment = new FriendsNavigatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Recreates the pages when the data changed (a dialog closed). */
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // the fragments already made.
        return POSITION_NONE;
    }

    public int getCount() {
        return this.activity.mTabTypes.size();
    }

    public CharSequence getPageTitle(int position) {
        switch (this.activity.mTabTypes.get(position)) {
            case RecentOpponents:
                return this.activity.getString(R.string.friends_navigator_tab_recent);
            case Friends:
                return this.activity.getString(R.string.friends_navigator_tab_friends);
            // Any type other than RecentOpponents and Friends, which here is Search, gets the
            // search title.
            default:
                return this.activity.getString(R.string.friends_navigator_tab_search);
        }
    }
}
