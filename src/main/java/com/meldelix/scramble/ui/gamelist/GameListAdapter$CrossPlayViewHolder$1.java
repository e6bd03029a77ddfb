package com.meldelix.scramble.ui.gamelist;

import android.support.v4.util.LongSparseArray;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoApp;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoGame;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.Profile;
import com.meldelix.scramble.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the cross-play users in the background: the promo games, then their profiles, then the
 * user records. The result has one user per game, in game order.
 */
class GameListAdapter$CrossPlayViewHolder$1 extends PooledAsyncTask<Void, List<WFUser>> {
    final GameListAdapter$CrossPlayViewHolder this$0;
    
    GameListAdapter$CrossPlayViewHolder$1(final GameListAdapter$CrossPlayViewHolder this$0) {
        super();
        this.this$0 = this$0;
    }
    
    @Override
    protected List<WFUser> doInBackground(final Void... params) {
        final CrossPlayManager$CrossPromoApp apps = ScrambleServices.getCrossPromoService().getApps(ScrambleAppConfig.getCrossPlayAppName());
        final List<CrossPlayManager$CrossPromoGame> games = apps != null ? apps.getGames() : null;
        if (games != null && games.size() != 0) {
            // Stamps the first game's zid on the current first user before any fetch.
            // onPostExecute checks this stamp to drop results from an outdated request.
            this.this$0.mCrossPlayUsers.get(0).setMeldelixAccountId(String.valueOf(games.get(0).getZid()));
            // If two games share a zid, the later game's gwf id wins.
            final Map<String, Long> gwfIdsByZid = new HashMap<String, Long>();
            for (final CrossPlayManager$CrossPromoGame game : games) {
                gwfIdsByZid.put(String.valueOf(game.getZid()), game.getGwfid());
            }
            final LongSparseArray<Profile> profiles = ScrambleServices.getSocialService().fetchProfiles(this.this$0.mContext, gwfIdsByZid, Profile.FETCH_PROFILE_FIELDS);
            // With no profiles no list is built. Null is returned and the holder keeps its current
            // users.
            if (profiles != null && profiles.size() != 0) {
                final List<Long> gwfIds = new ArrayList<Long>();
                final Iterator<CrossPlayManager$CrossPromoGame> gameIterator = games.iterator();
                while (gameIterator.hasNext()) {
                    gwfIds.add(gameIterator.next().getGwfid());
                }
                final List<WFUser> fetchedUsers = ScrambleServices.getSocialService().fetchUsers(this.this$0.mContext, gwfIds);
                // Keyed by each user's account id parsed as a long.
                final Map<Long, WFUser> usersByZid = new HashMap<Long, WFUser>();
                final Iterator<WFUser> userIterator = fetchedUsers.iterator();
                while (userIterator.hasNext()) {
                    final WFUser user = userIterator.next();
                    usersByZid.put(Long.valueOf(user.getMeldelixAccountId()), user);
                }
                final List<WFUser> users = new ArrayList<WFUser>();
                // A game with no fetched user gets a minimal user built from its gwf id and zid.
                // This keeps the list at one entry per game.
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
        // Applied only if the first user's account id still matches the holder's. A null or empty
        // result leaves the view unchanged.
        if (crossPlayUsers != null && crossPlayUsers.size() != 0 && crossPlayUsers.get(0).getMeldelixAccountId() != null && crossPlayUsers.get(0).getMeldelixAccountId().equals(this.this$0.mCrossPlayUsers.get(0).getMeldelixAccountId())) {
            this.this$0.mCrossPlayUsers = crossPlayUsers;
            this.this$0.populateView();
        }
    }
}
