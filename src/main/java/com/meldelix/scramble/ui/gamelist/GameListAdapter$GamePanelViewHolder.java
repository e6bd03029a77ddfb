/*
 * Holds the views of a game row: title, detail, nudge, rematch, delete and chat buttons,
 * background, divider, round result and three round indicators. It also wraps the tile and letter
 * in a GameListAdapter$TileViewHolder and exposes it through getTileViewHolder. Code written
 * against GameListAdapter$HasTileView can therefore draw this row's tile. enableRoundIndicator
 * switches the indicators on in list order according to a round count.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.scramble.ui.chat.EmotipokeTextView;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter$GamePanelViewHolder implements GameListAdapter$HasTileView
{
    final GameListAdapter this$0;
    public final TextView title;
    public final View bgView;
    public final ViewGroup rightContainer;
    public final ImageView cellDivider;
    public final TextView rematchButton;
    public final RelativeLayout chatCenterButton;
    public final TextView detail;
    public final TextView nudgeButton;
    public final RelativeLayout chatContainer;
    public final TextView deleteButton;
    /**
     * Always holds three entries, added by the constructor in a fixed order that
     * enableRoundIndicator relies on for indexes 0 to 2.
     */
    public final List<ImageView> roundIndicatorList;
    public final GameListAdapter$TileViewHolder tileViewHolder;
    public final ImageView gameListTile;
    public final EmotipokeTextView chatButton;
    public final TextView roundResult;
    public final RelativeLayout roundIndicatorContainer;
    
    public GameListAdapter$GamePanelViewHolder(final GameListAdapter this$0, final View view) {
        super();
        this.this$0 = this$0;
        this.roundIndicatorList = new ArrayList<ImageView>();
        this.tileViewHolder = new GameListAdapter$TileViewHolder(view);
        this.title = (TextView)view.findViewById(2131821101);
        this.nudgeButton = (TextView)view.findViewById(2131821146);
        this.detail = (TextView)view.findViewById(2131821140);
        this.rematchButton = (TextView)view.findViewById(2131821147);
        this.gameListTile = (ImageView)view.findViewById(2131821096);
        this.rightContainer = (ViewGroup)view.findViewById(2131821141);
        this.chatButton = (EmotipokeTextView)view.findViewById(2131821145);
        this.chatCenterButton = (RelativeLayout)view.findViewById(2131821143);
        this.chatContainer = (RelativeLayout)view.findViewById(2131821144);
        this.deleteButton = (TextView)view.findViewById(2131821142);
        this.bgView = view.findViewById(2131821133);
        this.cellDivider = (ImageView)view.findViewById(2131821102);
        this.roundResult = (TextView)view.findViewById(2131821136);
        this.roundIndicatorContainer = (RelativeLayout)view.findViewById(2131821135);
        this.roundIndicatorList.add((ImageView)view.findViewById(2131821137));
        this.roundIndicatorList.add((ImageView)view.findViewById(2131821138));
        this.roundIndicatorList.add((ImageView)view.findViewById(2131821139));
    }
    
    /**
     * Enables indicator k when roundCount is greater than k. Example: roundCount 2 enables the
     * first two and disables the third; 0 or a negative value disables all three; 3 or more
     * enables all three. Each indicator is set on every call, which clears any state left by an
     * earlier bind.
     */
    public void enableRoundIndicator(final int roundCount) {
        this.roundIndicatorList.get(0).setEnabled(roundCount > 0);
        this.roundIndicatorList.get(1).setEnabled(roundCount > 1);
        this.roundIndicatorList.get(2).setEnabled(roundCount > 2);
    }
    
    @Override
    public GameListAdapter$TileViewHolder getTileViewHolder() {
        return this.tileViewHolder;
    }
}
