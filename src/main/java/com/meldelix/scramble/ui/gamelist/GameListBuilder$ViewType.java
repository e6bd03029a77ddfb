package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.R;

/**
 * The kinds of game list rows; the ordinal is the adapter's item view type, the layout the row
 * inflates. Headers, the legal footer, ads and the Playing Now strip take no row taps.
 */
public enum GameListBuilder$ViewType {
    GAME_CELL(R.layout.game_list_item_game, true),
    QUICK_GAME_CELL(R.layout.game_list_item_quick_game, true),
    LEGAL(R.layout.game_list_item_legal, false),
    DAILY_CHALLENGE(R.layout.game_list_item_daily_challenge, true),
    TOURNAMENT(R.layout.game_list_item_tournament, true),
    INLINE_XPROMO(R.layout.game_list_item_inline_ad, false),
    GAME_ANNOUNCEMENT(R.layout.game_list_item_inline_ad, false),
    MOTD(R.layout.game_list_item_motd, true),
    LAPSER_MOTD(R.layout.game_list_item_game, true),
    HEADER(R.layout.game_list_item_section_header, false),
    GAME_CREATE_HEADER(R.layout.game_list_item_game_create, true),
    SMART_MATCH(R.layout.game_list_item_simple_cell, true),
    WEEKLY_LEADERBOARD(R.layout.game_list_item_simple_cell, true),
    PLAYING_NOW(R.layout.game_list_item_playing_now, false),
    CROSS_PLAY(R.layout.game_list_item_cross_play, true),
    FAST_PLAY(R.layout.game_list_item_fast_play, true);

    final int mLayoutId;
    final boolean mEnabled;

    GameListBuilder$ViewType(int layoutId, boolean enabled) {
        this.mLayoutId = layoutId;
        this.mEnabled = enabled;
    }
}
