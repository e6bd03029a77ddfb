/*
 * Row data for the fast-play cell. The view type is always FAST_PLAY, and a cell type records
 * whether the event is offered or over.
 */
package com.meldelix.scramble.ui.gamelist;

/**
 * The lightning round row.
 */
public class GameListBuilder$GameRowFastPlay extends GameListBuilder$GameRowData {
    /**
     * This field is not final, so a row can change cell type without being rebuilt.
     */
    public GameListBuilder$FastPlayGameCellType mGameCellType;

    public GameListBuilder$GameRowFastPlay(GameListBuilder$FastPlayGameCellType cellType) {
        super(GameListBuilder$ViewType.FAST_PLAY);
        this.mGameCellType = cellType;
    }
}
