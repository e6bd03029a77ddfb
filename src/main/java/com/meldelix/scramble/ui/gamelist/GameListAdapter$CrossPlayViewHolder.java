/*
 * Binds one game-list cell that shows cross-play opponents: a main player tile for the first user,
 * up to four smaller tiles for the rest, and a title built from a string resource. The holder
 * starts with a single blank WFUser, so populateView has something to draw before any data
 * arrives. updateUser runs CrossPlayUsersTask, which stamps the current first user with the first
 * game's account id and gathers games, profiles and users off the main thread. On completion the
 * task swaps in the new list and calls populateView again. When the first user's image URL is a
 * graph address, GwfImageUrlCallback later resolves it and redraws the main tile.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.scramble.ImageUrlResponse;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoApp;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoGame;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.Profile;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GameListAdapter$CrossPlayViewHolder
{
    /**
     * Count of extra tiles the facepile may show; the loop in populateView uses a literal bound of
     * 4 that matches it.
     */
    public static final int MAX_FACEPILE_COUNT = 4;
    public Context mContext;
    public final LinearLayout mAdditionalTileViewsLayout;
    /**
     * Extra tiles created so far, reused by index across populateView calls; it grows lazily and
     * never shrinks, and unused entries are hidden instead of removed.
     */
    public final List<PlayerTileView> mAdditionalTileViewsList;
    public final GameListAdapter$TileViewHolder mTileViewHolder;
    public final TextView mTitleTextView;
    /**
     * Users shown by the cell: index 0 goes on the main tile and indexes 1 onward go on the extra
     * tiles. CrossPlayUsersTask.onPostExecute replaces the whole list.
     */
    public List<WFUser> mCrossPlayUsers;
    
    public GameListAdapter$CrossPlayViewHolder(final View view) {
        super();
        this.mContext = view.getContext();
        this.mAdditionalTileViewsLayout = (LinearLayout)view.findViewById(2131821100);
        this.mAdditionalTileViewsList = new ArrayList<PlayerTileView>();
        this.mTileViewHolder = new GameListAdapter$TileViewHolder(view);
        this.mTitleTextView = (TextView)view.findViewById(2131821101);
        this.mCrossPlayUsers = new ArrayList<WFUser>();
        // Seeds a blank user so index 0 exists from the start: doInBackground writes the account
        // id into it, and onPostExecute compares its result against that id.
        this.mCrossPlayUsers.add(new WFUser());
    }
    
    /**
     * Redraws the whole cell from mCrossPlayUsers. It can be called repeatedly because extra tiles
     * are reused and hidden rather than added again.
     */
    public void populateView() {
        // Image sources for the main tile are tried in order: setupForGwfUserImage, a valid
        // Facebook id, a graph URL resolved later, a custom bitmap, and finally a letter from the
        // short display name. Every image path clears the letter and sets the same background.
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
                // GwfImageUrlCallback sets the image or a letter, the tile shows
                // only the plain background.
                ScrambleServices.getSocialService().fetchGwfImageUrl(this.mContext, new GwfImageUrlCallback(this), this.mCrossPlayUsers.get(0).getGwfImageUrl());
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
                    // Clears any bitmap left by an earlier populateView call before the letter is
                    // drawn.
                    this.mTileViewHolder.tile.setImageBitmap(null);
                    GameListAdapter.configureLetterForGame(this.mTileViewHolder, this.mCrossPlayUsers.get(0).getShortDisplayName());
                }
            }
        }
        else {
            // With no users, the main tile shows a question-mark letter.
            this.mTileViewHolder.tile.setImageBitmap(null);
            GameListAdapter.configureLetterForGame(this.mTileViewHolder, LetterTile.QuestionMark);
        }
        // The loop walks slots 0 to 3, and slot i shows user i + 1 while such a user exists. It
        // reuses tile i if that tile was built earlier; otherwise it builds one and appends it.
        // Slots past the last user hide any existing tile with GONE (8). Example: with 3 users,
        // slots 0 and 1 show users 1 and 2, and slots 2 and 3 are hidden if they exist. Users
        // beyond index 4 get no tile.
        if (this.mCrossPlayUsers.size() > 1) {
            this.mAdditionalTileViewsLayout.setVisibility(0);
            for (int i = 0; i < 4; ++i) {
                if (i < this.mCrossPlayUsers.size() - 1) {
                    if (this.mAdditionalTileViewsList.size() > i) {
                        this.mAdditionalTileViewsList.get(i).setVisibility(0);
                        this.mAdditionalTileViewsList.get(i).setupForUser(this.mCrossPlayUsers.get(i + 1));
                    }
                    else {
                        // Each new tile is a square sized from one dimension resource, with a
                        // right margin as spacing. It is added to the layout and to the list in
                        // the same step, so index i in the list keeps referring to the same tile
                        // on later calls.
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
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as an already
            // resolved pixel size.
            this.mTitleTextView.setTextSize(0, this.mContext.getResources().getDimension(2131427364));
            // Two users get a one-argument title naming the first user; larger groups get a
            // two-argument title.
            if (this.mCrossPlayUsers.size() == 2) {
                final Resources resources = this.mContext.getResources();
                final int stringId = 2131296793;
                final Object[] formatArgs = new Object[1];
                final int firstIndex = 0;
                String shortDisplayName;
                // TextUtils.isEmpty is true for null as well as "", so a missing name is passed to
                // the format as "".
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
                // Chooses between two title strings using the cross-promo game count. If the
                // service reports more games than there are users in the list, 2131296795 is used;
                // otherwise 2131296794 is used. A missing app counts as 0 games. Example: 6 games
                // and 4 users picks 2131296795, while 4 games and 4 users picks 2131296794.
                final CrossPlayManager$CrossPromoApp apps = ScrambleServices.getCrossPromoService().getApps(ScrambleAppConfig.getCrossPlayAppName());
                int gameCount;
                if (apps != null) {
                    gameCount = apps.getGameCount();
                }
                else {
                    gameCount = 0;
                }
                int titleId;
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
                // The second argument counts the users other than the first, e.g. "3" for a list
                // of four.
                formatArgs[1] = String.valueOf(this.mCrossPlayUsers.size() - 1);
                this.mTitleTextView.setText(resources.getString(stringId, formatArgs));
            }
        }
        else {
            this.mAdditionalTileViewsLayout.setVisibility(8);
            this.mTitleTextView.setTextSize(0, this.mContext.getResources().getDimension(2131427378));
            final Resources resources = this.mContext.getResources();
            final int stringId = 2131296796;
            final Object[] formatArgs = new Object[1];
            final int firstIndex = 0;
            String shortDisplayName;
            // The size check covers an empty list, which also lands in this single-user branch.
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
     * Each call starts a fresh CrossPlayUsersTask with no parameters. When calls overlap, the
     * account-id check in onPostExecute decides which result is shown.
     */
    public void updateUser() {
        final CrossPlayUsersTask task = new CrossPlayUsersTask(this);
        final Void[] noParams = new Void[0];
        task.execute(noParams);
    }

    /**
     * Background loader for the cross-play users. It reaches the view holder through this$0 on
     * both the background and the main-thread side.
     */
    static class CrossPlayUsersTask extends PooledAsyncTask<Void, List<WFUser>> {
        final GameListAdapter$CrossPlayViewHolder this$0;

        CrossPlayUsersTask(final GameListAdapter$CrossPlayViewHolder this$0) {
            super();
            this.this$0 = this$0;
        }

        @Override
        protected List<WFUser> doInBackground(final Void... params) {
            final CrossPlayManager$CrossPromoApp apps = ScrambleServices.getCrossPromoService().getApps(ScrambleAppConfig.getCrossPlayAppName());
            final List<CrossPlayManager$CrossPromoGame> games = apps != null ? apps.getGames() : null;
            // A missing app or an empty game list returns null, which onPostExecute ignores, so
            // the cell keeps its current content.
            if (games != null && games.size() != 0) {
                // Stamps the holder's current first user with the first game's account id.
                // onPostExecute later accepts a result only if its first user carries this same
                // id.
                this.this$0.mCrossPlayUsers.get(0).setMeldelixAccountId(String.valueOf(games.get(0).getZid()));
                // Maps each game's account id, as a string, to its gwfid. The map is passed to
                // fetchProfiles together with the profile field list.
                final Map<String, Long> gwfIdsByZid = new HashMap<String, Long>();
                for (final CrossPlayManager$CrossPromoGame game : games) {
                    gwfIdsByZid.put(String.valueOf(game.getZid()), game.getGwfid());
                }
                final LongSparseArray<Profile> profiles = ScrambleServices.getSocialService().fetchProfiles(this.this$0.mContext, gwfIdsByZid, Profile.FETCH_PROFILE_FIELDS);
                // If no profiles come back, nothing is returned, even when games exist.
                if (profiles != null && profiles.size() != 0) {
                    final List<Long> gwfIds = new ArrayList<Long>();
                    final Iterator<CrossPlayManager$CrossPromoGame> gameIterator = games.iterator();
                    while (gameIterator.hasNext()) {
                        gwfIds.add(gameIterator.next().getGwfid());
                    }
                    // Fetched users are keyed by their account id parsed as a long, so each one
                    // must carry a numeric id.
                    final List<WFUser> fetchedUsers = ScrambleServices.getSocialService().fetchUsers(this.this$0.mContext, gwfIds);
                    final Map<Long, WFUser> usersByZid = new HashMap<Long, WFUser>();
                    final Iterator<WFUser> userIterator = fetchedUsers.iterator();
                    while (userIterator.hasNext()) {
                        final WFUser user = userIterator.next();
                        usersByZid.put(Long.valueOf(user.getMeldelixAccountId()), user);
                    }
                    final List<WFUser> users = new ArrayList<WFUser>();
                    // Builds one user per game, in the games' order, so the first result belongs
                    // to games.get(0). A game with no matching fetched user gets a new WFUser
                    // built from its gwfid, with the account id set. Every user, fetched or built,
                    // is then filled in from the profiles.
                    for (final CrossPlayManager$CrossPromoGame game : games) {
                        WFUser user;
                        if (usersByZid.containsKey(game.getZid())) {
                            user = usersByZid.get(game.getZid());
                        }
                        else {
                            user = new WFUser(game.getGwfid(), null);
                            user.setMeldelixAccountId(String.valueOf(game.getZid()));
                        }
                        ScrambleServices.getUserService().updateUserWithProfile(user, profiles);
                        users.add(user);
                    }
                    return users;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<WFUser> crossPlayUsers) {
            // The result is applied only when it is non-empty and its first user's account id
            // equals that of the holder's current first user; otherwise the cell is left
            // unchanged. Because only a non-empty list is assigned, later get(0) calls still find
            // an entry.
            if (crossPlayUsers != null && crossPlayUsers.size() != 0 && crossPlayUsers.get(0).getMeldelixAccountId() != null && crossPlayUsers.get(0).getMeldelixAccountId().equals(this.this$0.mCrossPlayUsers.get(0).getMeldelixAccountId())) {
                this.this$0.mCrossPlayUsers = crossPlayUsers;
                this.this$0.populateView();
            }
        }
    }

    static class GwfImageUrlCallback extends RemoteServiceCallback<ImageUrlResponse> {
        final GameListAdapter$CrossPlayViewHolder this$0;

        GwfImageUrlCallback(final GameListAdapter$CrossPlayViewHolder this$0) {
            super();
            this.this$0 = this$0;
        }

        @Override
        public void onComplete(final int requestId, final ImageUrlResponse imageUrlResponse) {
            // Uses the resolved URL only if the first user's URL still equals the one requested,
            // so a reply meant for a list replaced in the meantime is dropped. Only the main tile
            // is redrawn.
            if (this.this$0.mCrossPlayUsers.get(0).getGwfImageUrl().equals(imageUrlResponse.requestedUrl)) {
                this.this$0.mCrossPlayUsers.get(0).setGwfImageUrl(imageUrlResponse.resolvedUrl);
                this.this$0.mTileViewHolder.tile.setupForGwfUserImage(this.this$0.mCrossPlayUsers.get(0));
            }
        }

        @Override
        public void onError(final int requestId, final WFRemoteServiceErrorCode errorCode, final String message) {
            // On failure, the main tile falls back to the first user's letter.
            GameListAdapter.configureLetterForGame(this.this$0.mTileViewHolder, this.this$0.mCrossPlayUsers.get(0).getShortDisplayName());
        }

        /**
         * Progress is not used; the image is applied in onComplete only.
         */
        @Override
        public void onPostExecute(final int requestId, final int current, final int total, final boolean finished, final boolean cancelled, final ImageUrlResponse imageUrlResponse) {
        }
    }
}
