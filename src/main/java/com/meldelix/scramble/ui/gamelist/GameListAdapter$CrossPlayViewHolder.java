package com.meldelix.scramble.ui.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoApp;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the cross-play row. The first user gets the main tile, up to four further users get
 * small face tiles, and the title wording depends on the user count.
 */
class GameListAdapter$CrossPlayViewHolder
{
    /**
     * Equals the literal 4 in populateView's tile loop, so change both together.
     */
    public static final int MAX_FACEPILE_COUNT = 4;
    public Context mContext;
    public final LinearLayout mAdditionalTileViewsLayout;
    public final List<PlayerTileView> mAdditionalTileViewsList;
    public final GameListAdapter$TileViewHolder mTileViewHolder;
    public final TextView mTitleTextView;
    public List<WFUser> mCrossPlayUsers;
    
    public GameListAdapter$CrossPlayViewHolder(final View view) {
        super();
        this.mContext = view.getContext();
        this.mAdditionalTileViewsLayout = (LinearLayout)view.findViewById(2131821100);
        this.mAdditionalTileViewsList = new ArrayList<PlayerTileView>();
        this.mTileViewHolder = new GameListAdapter$TileViewHolder(view);
        this.mTitleTextView = (TextView)view.findViewById(2131821101);
        // Starts with one blank user so index 0 always exists. The background task stamps the
        // promo zid on this user and checks it on return.
        this.mCrossPlayUsers = new ArrayList<WFUser>();
        this.mCrossPlayUsers.add(new WFUser());
    }
    
    /**
     * Main tile sources, in priority order: gwf image, Facebook id, resolved graph URL, custom
     * bitmap, then a letter.
     */
    public void populateView() {
        if (this.mCrossPlayUsers != null && this.mCrossPlayUsers.size() != 0) {
            if (this.mTileViewHolder.tile.setupForGwfUserImage(this.mCrossPlayUsers.get(0))) {
                this.mTileViewHolder.tile.setBackgroundResource(2130837909);
                this.mTileViewHolder.letter.setText("");
            }
            else if (this.mCrossPlayUsers.get(0).hasValidFacebookId()) {
                this.mTileViewHolder.tile.setupForFacebookId(this.mCrossPlayUsers.get(0).getFacebookId());
                this.mTileViewHolder.tile.setBackgroundResource(2130837909);
                this.mTileViewHolder.letter.setText("");
            }
            else if (!TextUtils.isEmpty(this.mCrossPlayUsers.get(0).getGwfImageUrl()) && this.mCrossPlayUsers.get(0).getGwfImageUrl().contains("http://graph.facebook")) {
                // The graph URL resolves asynchronously. Until
                // GameListAdapter$CrossPlayViewHolder$2 sets the image or a letter, the tile shows
                // only the plain background.
                ScrambleServices.getSocialService().fetchGwfImageUrl(this.mContext, new GameListAdapter$CrossPlayViewHolder$2(this), this.mCrossPlayUsers.get(0).getGwfImageUrl());
                this.mTileViewHolder.tile.setBackgroundResource(2130837909);
                this.mTileViewHolder.letter.setText("");
            }
            else {
                final Bitmap customPlayerImage = this.mCrossPlayUsers.get(0).getCustomPlayerImage(this.mContext);
                if (customPlayerImage != null) {
                    this.mTileViewHolder.tile.setImageBitmap(customPlayerImage);
                    this.mTileViewHolder.tile.setBackgroundResource(2130837909);
                    this.mTileViewHolder.letter.setText("");
                }
                else {
                    this.mTileViewHolder.tile.setImageBitmap(null);
                    GameListAdapter.configureLetterForGame(this.mTileViewHolder, this.mCrossPlayUsers.get(0).getShortDisplayName());
                }
            }
        }
        else {
            // An empty list shows the question-mark letter.
            this.mTileViewHolder.tile.setImageBitmap(null);
            GameListAdapter.configureLetterForGame(this.mTileViewHolder, LetterTile.QuestionMark);
        }
        if (this.mCrossPlayUsers.size() > 1) {
            this.mAdditionalTileViewsLayout.setVisibility(0);
            // Tile i shows user i+1, because user 0 is on the main tile. Tiles are created on
            // first need, reused after that, and hidden (8 = GONE) rather than removed. Example:
            // with 3 users, tiles 0 and 1 are shown, and tiles 2 and 3 are hidden if they exist.
            for (int i = 0; i < 4; ++i) {
                if (i < this.mCrossPlayUsers.size() - 1) {
                    if (this.mAdditionalTileViewsList.size() > i) {
                        this.mAdditionalTileViewsList.get(i).setVisibility(0);
                        this.mAdditionalTileViewsList.get(i).setupForUser(this.mCrossPlayUsers.get(i + 1));
                    }
                    else {
                        final PlayerTileView playerTileView = new PlayerTileView(this.mContext);
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.mContext.getResources().getDimensionPixelSize(2131427394), this.mContext.getResources().getDimensionPixelSize(2131427394));
                        layoutParams.setMargins(0, 0, this.mContext.getResources().getDimensionPixelSize(2131427386), 0);
                        playerTileView.setLayoutParams(layoutParams);
                        playerTileView.setVisibility(0);
                        playerTileView.setTextSize(2131427384);
                        this.mAdditionalTileViewsLayout.addView(playerTileView);
                        playerTileView.setupForUser(this.mCrossPlayUsers.get(i + 1));
                        this.mAdditionalTileViewsList.add(playerTileView);
                    }
                }
                else if (this.mAdditionalTileViewsList.size() > i) {
                    this.mAdditionalTileViewsList.get(i).setVisibility(8);
                }
            }
            // Unit 0 is pixels, which matches the pixel value that getDimension returns.
            this.mTitleTextView.setTextSize(0, this.mContext.getResources().getDimension(2131427364));
            // With exactly two users, the title names only the first.
            if (this.mCrossPlayUsers.size() == 2) {
                final Resources resources = this.mContext.getResources();
                final int stringId = 2131296793;
                final Object[] formatArgs = new Object[1];
                final int firstIndex = 0;
                String shortDisplayName;
                if (!TextUtils.isEmpty(this.mCrossPlayUsers.get(firstIndex).getShortDisplayName())) {
                    shortDisplayName = this.mCrossPlayUsers.get(firstIndex).getShortDisplayName();
                }
                else {
                    shortDisplayName = "";
                }
                formatArgs[firstIndex] = shortDisplayName;
                this.mTitleTextView.setText(resources.getString(stringId, formatArgs));
            }
            else {
                final CrossPlayManager$CrossPromoApp apps = ScrambleServices.getCrossPromoService().getApps(ScrambleAppConfig.getCrossPlayAppName());
                int gameCount;
                if (apps != null) {
                    gameCount = apps.getGameCount();
                }
                else {
                    gameCount = 0;
                }
                int titleId;
                // Uses the other title when the promo app reports more games than there are users.
                // A gameCount of 0 always gives the default title. Example: 6 games and 4 users
                // select the first title.
                if (gameCount > this.mCrossPlayUsers.size() && gameCount != 0) {
                    titleId = 2131296795;
                }
                else {
                    titleId = 2131296794;
                }
                final Resources resources = this.mContext.getResources();
                final int stringId = titleId;
                final Object[] formatArgs = new Object[2];
                final int firstIndex = 0;
                String shortDisplayName;
                if (!TextUtils.isEmpty(this.mCrossPlayUsers.get(firstIndex).getShortDisplayName())) {
                    shortDisplayName = this.mCrossPlayUsers.get(firstIndex).getShortDisplayName();
                }
                else {
                    shortDisplayName = "";
                }
                formatArgs[firstIndex] = shortDisplayName;
                // Counts the users other than the first. For example, 5 users give "4".
                formatArgs[1] = String.valueOf(this.mCrossPlayUsers.size() - 1);
                this.mTitleTextView.setText(resources.getString(stringId, formatArgs));
            }
        }
        else {
            // With a single user, or an empty list, the extra tiles are hidden and the other title
            // size is used.
            this.mAdditionalTileViewsLayout.setVisibility(8);
            this.mTitleTextView.setTextSize(0, this.mContext.getResources().getDimension(2131427378));
            final Resources resources = this.mContext.getResources();
            final int stringId = 2131296796;
            final Object[] formatArgs = new Object[1];
            final int firstIndex = 0;
            String shortDisplayName;
            // The size check guards index 0, because this branch also runs for an empty list.
            if (this.mCrossPlayUsers.size() > 0 && !TextUtils.isEmpty(this.mCrossPlayUsers.get(firstIndex).getShortDisplayName())) {
                shortDisplayName = this.mCrossPlayUsers.get(firstIndex).getShortDisplayName();
            }
            else {
                shortDisplayName = "";
            }
            formatArgs[firstIndex] = shortDisplayName;
            this.mTitleTextView.setText(resources.getString(stringId, formatArgs));
        }
    }
    
    /**
     * Starts the background refresh. The view is repopulated only if the result is still current
     * on return.
     */
    public void updateUser() {
        final GameListAdapter$CrossPlayViewHolder$1 task = new GameListAdapter$CrossPlayViewHolder$1(this);
        final Void[] noParams = new Void[0];
        task.execute(noParams);
    }
}
