/*
 * Each constant bundles the drawable and string resource ids for one new-game option.
 * ExpandableHeader.setContent inflates one row per constant it is given, in the order of that
 * list, and returns the constant to the listener when its row is tapped.
 */
package com.meldelix.scramble.ui.widget;

import com.meldelix.scramble.R;

/**
 * The new-game options of the game list's header: icon, title and description of each.
 */
public enum ExpandableHeader$GameListHeaderResource {
    /**
     * The order here sets only the order of values(); the rows appear in the order of the list
     * passed to setContent.
     */
    FriendMatchOption(R.drawable.game_create_option_friend, R.string.game_create_option_friend_title, R.string.game_create_option_friend_description),
    SmartMatchOption(R.drawable.game_create_option_smart_match, R.string.game_create_option_smart_match_title, R.string.game_create_option_smart_match_description),
    UsernameOption(R.drawable.game_create_option_username, R.string.game_create_option_username_title, R.string.game_create_option_username_description),
    SoloModeOption(R.drawable.game_create_option_solo, R.string.game_create_option_solo_title, R.string.game_create_option_solo_description);

    /**
     * Public and final; ExpandableHeader reads these fields directly when it binds a row.
     */
    public final int mIconResourceId;
    public final int mTitleResourceId;
    public final int mDescriptionResourceId;

    ExpandableHeader$GameListHeaderResource(int iconResourceId, int titleResourceId, int descriptionResourceId) {
        this.mIconResourceId = iconResourceId;
        this.mTitleResourceId = titleResourceId;
        this.mDescriptionResourceId = descriptionResourceId;
    }
}
