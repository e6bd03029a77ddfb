/*
 * Lays out the game list with a pull-to-refresh header, creates GameListFragment with the
 * launching intent's extras as arguments, and then serves as that fragment's listener. The
 * fragment's navigation requests either start other activities (friends navigator, store, profile,
 * web view, game) or put fragments over it. Activity results and later intents are handed to
 * whichever GameListFragment findFragmentByClass returns at that moment. The request codes here,
 * and the leaderboard's, link the screens started for a result to the branches of
 * onActivityResult.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelix.scramble.PullToRefreshAttacher;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseWebFragment;
import com.meldelix.scramble.ui.common.GenericWebViewActivity;
import com.meldelix.scramble.ui.common.TermsOfServiceActivity;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorActivity;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.tournaments.TournamentBracketActivity;
import com.meldelix.scramble.ui.tournaments.TournamentTablesFragment;
import com.meldelix.scramble.ui.tournaments.dialogs.TournamentDialogSpinner;
import com.meldelix.scramble.ui.userprofile.UserProfileActivity;

/**
 * The home screen: hosts the game list, opens the screens it asks for, and hands it the results
 * of the screens it started (captcha, terms of service, leaderboard) and the intents that reach it
 * again (notifications, launch links, logout).
 */
public class GameListActivity extends BaseActivity implements GameListFragment$GameListFragmentListener {
    /**
     * These values are also switch cases in onActivityResult next to
     * LeaderboardActivity.LEADERBOARD_ACTIVITY_REQUEST_CODE, so all three must stay distinct
     * constants.
     */
    public static final int CAPTCHA_REQUEST_CODE = 1013;
    public static final int TERMS_OF_SERVICE_REQUEST_CODE = 1014;
    /**
     * Sent as "came_from" to the friends navigator and profile screens to mark this screen as
     * their origin.
     */
    private static final String CAME_FROM_GAME_LIST = "game_list";

    private PullToRefreshAttacher mPullToRefreshAttacher;
    private boolean mFtuePagerSwipeNotify;

    /**
     * The intent's extras as fragment arguments, with the launch link, if any, under "data".
     */
    public static Bundle convertIntentExtrasToArguments(Intent intent) {
        // A null intent gives an empty bundle. The extras are copied first and the launch link
        // second, so an extra that is itself named "data" is replaced by the link's string.
        Bundle arguments = new Bundle();
        if (intent != null) {
            if (intent.getExtras() != null) {
                arguments.putAll(intent.getExtras());
            }

            if (intent.getData() != null) {
                arguments.putString("data", intent.getData().toString());
            }
        }

        return arguments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getActivityLayoutId());
        View refreshHeader = this.findViewById(R.id.game_list_refresh_progress);
        // The header is styled before the attacher is built around it, and the fragment is loaded
        // only afterwards, so the attacher already exists when the fragment is added.
        new GameListHeaderTransformer().styleHeader(refreshHeader);
        this.mPullToRefreshAttacher = new PullToRefreshAttacher(refreshHeader, this.getResources().getDimension(R.dimen.game_list_pull_to_refresh_distance));
        this.loadInitialFragment();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_game_list;
    }

    @Override
    protected GameListFragment newFragment() {
        GameListFragment fragment = new GameListFragment();
        // Only the intent that created the activity becomes arguments; any intent that arrives
        // later goes through onNewIntent.
        fragment.setArguments(convertIntentExtrasToArguments(this.getIntent()));
        return fragment;
    }

    @Override
    public String getActionBarTitle() {
        return this.getString(R.string.app_name);
    }

    GameListFragment getGameListFragment() {
        return (GameListFragment)this.findFragmentByClass(GameListFragment.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, in place of the one that first
        // started the activity.
        this.setIntent(intent);
        GameListFragment fragment = this.getGameListFragment();
        if (fragment != null) {
            fragment.handleOnNewIntent(intent, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameListFragment fragment = this.getGameListFragment();
        // Without a list fragment, every result is dropped, including the captcha and terms of
        // service results.
        if (fragment == null) {
            return;
        }

        switch (requestCode) {
            case CAPTCHA_REQUEST_CODE:
                fragment.onCaptchaResult(requestCode, resultCode);
                break;
            case TERMS_OF_SERVICE_REQUEST_CODE:
                fragment.onTermsOfServiceResult(resultCode);
                break;
            case LeaderboardActivity.LEADERBOARD_ACTIVITY_REQUEST_CODE:
                // Each leaderboard result code maps to one action on the list. The
                // friend-navigator code and the create-game-friends code both open the recent
                // opponents screen, and any other code is ignored.
                if (resultCode == LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_CREATE_SMART_MATCH) {
                    fragment.onCreateSmartMatch();
                } else if (resultCode == LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_SHOW_GAME_LIST_CREATE_DROP_DOWN) {
                    fragment.onLeaderboardShowCreateDropDown();
                } else if (resultCode == LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_SHOW_GAME_LIST_FRIEND_NAVIGATOR
                        || resultCode == LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_SHOW_CREATE_GAME_FRIENDS) {
                    this.showRecentOpponents(fragment);
                }
                break;
            default:
                break;
        }
    }

    /** The sign-in popup (dialog 48) reports its choice to its host activity: the game list hears it. */
    @Override
    public void onPositiveButtonClicked(int dialogId, String value) {
        GameListFragment fragment = (GameListFragment) this.findFragmentByClass(GameListFragment.class);
        // Any other dialog id, or a missing list fragment, leaves the choice unhandled.
        if (dialogId == 48 && fragment != null) {
            fragment.onPositiveButtonClicked(dialogId, value);
        }
    }

    /** Set when the user should be told that the list can be swiped to the tournaments. */
    public void setFtuePagerSwipeNotify(boolean notify) {
        this.mFtuePagerSwipeNotify = notify;
    }

    @Override
    public PullToRefreshAttacher getPullToRefreshAttacher() {
        return this.mPullToRefreshAttacher;
    }

    @Override
    public void onClose(GameListFragment fragment) {
        this.finish();
    }

    @Override
    public void onGameCenterRefresh() {
        this.refreshActionBarTitle();
    }

    @Override
    public void showForcedUpgrade(GameListFragment fragment) {
        // The market: scheme opens the app's store page only if some installed app resolves it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }

        // The activity finishes whether or not the store page opened, so a forced upgrade always
        // leaves the game list.
        this.finish();
    }

    @Override
    public void showGame(GameListFragment fragment) {
        this.startActivity(new Intent(this, ScrambleGameActivity.class));
    }

    @Override
    public void showGameCreate(GameListFragment fragment) {
        // Creating a game opens the same create drop-down that the leaderboard result asks for.
        fragment.onLeaderboardShowCreateDropDown();
    }

    /** Takes away whatever is shown over the game list. */
    @Override
    public void showGameListFragment() {
        GameListFragment root = this.getGameListFragment();
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            // The root list and every DialogIdDialogFragment are kept, so any open dialogs stay on
            // screen while the other fragments are dismissed.
            if (fragment != root && !(fragment instanceof DialogIdDialogFragment)) {
                this.dismissFragment(fragment);
            }
        }
    }

    @Override
    public void showRecentOpponents(GameListFragment fragment) {
        Intent intent = new Intent(this, FriendsNavigatorActivity.class);
        intent.putExtra("create_game_on_click", true);
        intent.putExtra("came_from", CAME_FROM_GAME_LIST);
        this.startActivity(intent);
    }

    @Override
    public void showUserSearch(GameListFragment fragment) {
        Intent intent = new Intent(this, FriendsNavigatorActivity.class);
        // This differs from showRecentOpponents only by "is_search", which starts the friends
        // navigator in search mode.
        intent.putExtra("is_search", true);
        intent.putExtra("create_game_on_click", true);
        intent.putExtra("came_from", CAME_FROM_GAME_LIST);
        this.startActivity(intent);
    }

    @Override
    public void showStore(GameListFragment fragment) {
        this.startActivity(SWFStoreActivity.getStoreIntent(this, 0, null, null));
    }

    @Override
    public void showTermsOfService(GameListFragment fragment) {
        this.startActivityForResult(new Intent(this, TermsOfServiceActivity.class), TERMS_OF_SERVICE_REQUEST_CODE);
    }

    @Override
    public void showTournamentSpinner(GameListFragment fragment) {
        fragment.showDialog(TournamentDialogSpinner.newInstance(fragment, 0), true);
    }

    @Override
    public void showTournaments(GameListFragment fragment) {
        // While a tournament is active its bracket opens as a separate activity; otherwise the
        // tables are shown in this activity.
        if (ScrambleServices.getTournamentManager().isTournamentActive()) {
            TournamentBracketActivity.start(this, ScrambleServices.getTournamentManager().getCurrentTournamentId());
        } else {
            // the tables, over the list until back
            this.getSupportFragmentManager().beginTransaction().replace(this.getFragmentContainerId(), new TournamentTablesFragment())
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void showUserProfile(GameListFragment fragment) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        // The profile opened is always that of the current user.
        intent.putExtra("user_id", ScrambleApplication.getInstance().getCurrentUserId());
        intent.putExtra("came_from", CAME_FROM_GAME_LIST);
        this.startActivity(intent);
    }

    @Override
    public void showWebsite(GameListFragment fragment, String url) {
        Intent intent = new Intent(this, GenericWebViewActivity.class);
        // The web view screen reads the address under BaseWebFragment.ARGUMENT_URL.
        intent.putExtra(BaseWebFragment.ARGUMENT_URL, url);
        this.startActivity(intent);
    }
}
