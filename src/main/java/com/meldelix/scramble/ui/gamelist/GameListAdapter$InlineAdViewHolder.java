/*
 * Holds an inline ad cell's background view, found once by id, and an mAdView field that starts
 * null and is not set here.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

public class GameListAdapter$InlineAdViewHolder
{
    final GameListAdapter this$0;
    public final View mBgView;
    public View mAdView;
    
    public GameListAdapter$InlineAdViewHolder(final GameListAdapter this$0, final View view) {
        super();
        this.this$0 = this$0;
        this.mBgView = view.findViewById(2131821133);
    }
}
