package com.meldelix.scramble.appmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One partner app of the cross-promotion bar, as parsed by CrossPlayManager.parseCrossPromoApps:
 * its name, url scheme, store app id, the package names it may be installed under, and the games
 * the player has going in it.
 */
public class CrossPlayManager$CrossPromoApp {
    final CrossPlayManager mManager;
    public String mName;
    public String mUrlScheme;
    public String mDefaultAppId;
    // "number_of_moves": games in the partner app waiting on the player, listed or not.
    public int mGameCount;
    public List<String> mAppIdSKUs = new ArrayList<String>();
    public List<CrossPlayManager$CrossPromoGame> mGames = new ArrayList<CrossPlayManager$CrossPromoGame>();

    public CrossPlayManager$CrossPromoApp(CrossPlayManager manager) {
        mManager = manager;
    }

    public String getName() {
        return mName;
    }

    /**
     * The store id to open when none of the app's packages is installed.
     */
    public String getAppId() {
        return mDefaultAppId;
    }

    public List<CrossPlayManager$CrossPromoGame> getGames() {
        return mGames;
    }

    public CrossPlayManager$CrossPromoGame getFirstGame() {
        return mGames.isEmpty() ? null : mGames.get(0);
    }

    /**
     * The number of listed games.
     */
    public int getGameCount() {
        return mGames.size();
    }

    /**
     * The number of games waiting on the player that the server counted.
     */
    public int getExtraGameCount() {
        return mGameCount;
    }
}
