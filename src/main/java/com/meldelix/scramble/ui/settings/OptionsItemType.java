package com.meldelix.scramble.ui.settings;

/**
 * The rows of the settings list. OptionsAdapter hands the ordinals of the two volume rows to
 * their sliders as tags, so the order matters.
 */
public enum OptionsItemType
{
    ITEM_HEADER,
    ITEM_BOARD_CLASSIC,
    ITEM_PLAYING_NOW,
    ITEM_WATCH_TO_EARN,
    ITEM_SOUND_VOLUME,
    ITEM_MUSIC_VOLUME,
    ITEM_NOTIFICATIONS,
    ITEM_NOTIFICATION_TONE,
    ITEM_VIBRATION,
    ITEM_FACEBOOK,
    ITEM_GOOGLEPLUS,
    ITEM_LOGOUT
}
