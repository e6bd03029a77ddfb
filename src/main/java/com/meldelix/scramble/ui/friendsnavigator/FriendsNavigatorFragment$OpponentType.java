package com.meldelix.scramble.ui.friendsnavigator;

/**
 * The navigator's tabs, in tab order (the ordinal is the "opponent_type" extra).
 */
public enum FriendsNavigatorFragment$OpponentType {
    RecentOpponents,
    Friends,
    Search;

    /** The analytics phylum of a flow started from this tab. */
    public static String getOpponentTypePhylum(FriendsNavigatorFragment$OpponentType type) {
        return type == null ? null : type.name().toUpperCase(java.util.Locale.US);
    }
}
