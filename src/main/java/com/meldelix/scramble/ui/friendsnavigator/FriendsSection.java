package com.meldelix.scramble.ui.friendsnavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of friends in the navigator; an empty title shows no header.
 */
public class FriendsSection {
    private final String mName;
    private final List<FriendsListRowData> mFriends;

    public FriendsSection(String name, List<FriendsListRowData> friends) {
        this.mName = name;
        this.mFriends = friends != null ? friends : new ArrayList<FriendsListRowData>();
    }

    public String getName() {
        return this.mName;
    }

    public int getFriendsCount() {
        return this.mFriends.size();
    }

    public FriendsListRowData getItem(int index) {
        return this.mFriends.get(index);
    }
}
