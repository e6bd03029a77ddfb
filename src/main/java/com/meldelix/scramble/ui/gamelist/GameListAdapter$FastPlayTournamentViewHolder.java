/*
 * Holds the fast-play tournament cell's views, each found once by id inside the inflated row.
 * Binding code can then set the title, description, player count and enter button without
 * repeating the lookups.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Views of the fast-play tournament cell. GameListAdapter$FastPlayBackgroundCallback sets the
 * loaded background on mCellRoot.
 */
public class GameListAdapter$FastPlayTournamentViewHolder
{
    final GameListAdapter this$0;
    /**
     * Looked up inside the passed view rather than being that view itself.
     */
    public final View mCellRoot;
    public final TextView mNumberOfPlayers;
    public final DrawableButton mEnterButton;
    public final TextView mTitle;
    public final TextView mDescription;
    
    public GameListAdapter$FastPlayTournamentViewHolder(final GameListAdapter this$0, final View view) {
        super();
        this.this$0 = this$0;
        this.mCellRoot = view.findViewById(2131821127);
        this.mEnterButton = (DrawableButton)view.findViewById(2131821132);
        this.mTitle = (TextView)view.findViewById(2131821130);
        this.mNumberOfPlayers = (TextView)view.findViewById(2131821042);
        this.mDescription = (TextView)view.findViewById(2131821131);
    }
}
