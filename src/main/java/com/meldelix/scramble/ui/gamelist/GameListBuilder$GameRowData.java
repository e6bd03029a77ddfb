package com.meldelix.scramble.ui.gamelist;

/**
 * One row of the game list. A row without a view type is a custom cell left to the fragment.
 */
public class GameListBuilder$GameRowData {
    public final GameListBuilder$ViewType mViewType;
    public boolean mHideDivider;

    public GameListBuilder$GameRowData(GameListBuilder$ViewType viewType) {
        this.mViewType = viewType;
    }

    public int getItemViewType() {
        return this.mViewType == null ? 0 : this.mViewType.ordinal();
    }

    public boolean isEnabled() {
        return this.mViewType != null && this.mViewType.mEnabled;
    }

    public int getLayoutId() {
        return this.mViewType.mLayoutId;
    }
}
