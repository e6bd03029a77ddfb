/*
 * Drives the game score screen: it hosts a GameScoreFragment and turns the fragment's callbacks
 * into launches of round results, the game, game end, game start, the token store or the starter
 * pack. The buttons-enabled flag from updateFragment is also used to set up chat on resume and on
 * refresh. The token count in the action bar is refreshed on resume and on energy and refresh
 * updates. The energy observer is added in onResume and removed in onPause, so updates only arrive
 * while the screen is in the foreground. Intent extras ftueMode, summaryMode and showchat pick the
 * variant of the screen.
 */
package com.meldelix.scramble.ui.gamescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sessionm.api.SessionM;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.ui.ScrambleInterstitialAdActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.scramble.ui.starterpack.StarterPackManager;
import com.meldelix.scramble.ui.starterpack.StarterPackManager$DisplayReason;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreFragment;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Serves as the listener of its own root fragment and as an energy observer of the game center.
 */
public class GameScoreActivity extends ScrambleInterstitialAdActivity implements ScrambleGameCenter.EnergyObserver, GameScoreFragment.GameScoreFragmentListener {
    /**
     * Found and wired lazily on the first refreshTokenView call, and reused after that.
     */
    private TextView mTokenView;
    /**
     * Last value passed to updateFragment, so that configureChat in onResume and
     * onRefreshHasUpdates uses the latest state; it starts true.
     */
    private boolean mButtonsEnabled = true;
    /**
     * When set, the next onResume clears it and sends one SessionM exit event.
     */
    private boolean mSessionMOpened;
    /**
     * Stops the Leanplum PvP exit event from being sent again on later resumes of the same
     * activity instance.
     */
    private boolean mAlreadyTrackedLeanplumExitPvp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the initial fragment is loaded into it.
        this.setContentView(getActivityLayoutId());
        this.loadInitialFragment();

        // Make the first call and enable the buttons
        this.updateFragment(true);

        // A null savedInstanceState means a first creation, so a recreated activity does not open
        // chat again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("showchat", false)) {
            GameManager gameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
            // Chat is opened only when there is a current game with an opponent; otherwise the
            // showchat extra is ignored.
            if (gameManager != null && gameManager.getOpponent() != null) {
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("launched_chat_with_gameid", gameManager.getGameId());
                chatIntent.putExtra("launched_chat_with_opponent_name", gameManager.getOpponent().getShortDisplayName());
                chatIntent.putExtra("launched_chat_from", this.getClass().getName());

                startActivity(chatIntent);
            }
        }
    }

    @Override
    public void updateFragment(final boolean buttonsEnabled) {
        // The flag is stored right away, even when there is no root fragment yet to receive it.
        this.mButtonsEnabled = buttonsEnabled;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no root fragment exists when the runnable runs, the buttons are left as they
                // are, but the stored flag still applies to chat setup.
                if (getRootFragment() != null) {
                    ((GameScoreFragment) getRootFragment()).enableButtons(buttonsEnabled);
                }
            }
        });
    }

    protected void refreshTokenView() {
        // The click listener is attached only once, on the first call.
        if (mTokenView == null) {
            mTokenView = (TextView) findViewById(R.id.action_bar_token_count);
            mTokenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStore();
                }
            });
        }
        if (shouldShowTokensInActionBar()) {
            TokenManager tokenManager = ScrambleServices.getTokenManager();
            // A count below zero is shown as empty text rather than as a negative number.
            if (tokenManager.getAvailableTokens() > -1) {
                mTokenView.setText(Integer.toString(tokenManager.getAvailableTokens()));
            } else {
                mTokenView.setText("");
            }
            mTokenView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden count takes up no space in the action bar.
            mTokenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getActionBarLayout() {
        return R.layout.round_results_actionbar;
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.game_score_activity_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        configureChat(mButtonsEnabled);
        refreshTokenView();

        // Paired with the removal in onPause, so the observer is registered once per foreground
        // period.
        ScrambleServices.getGameCenter().addEnergyObserver(this);
        if (ScrambleAppConfig.isSessionMActive()) {
            SessionM.getInstance().onActivityResume(this);
        }
        if (mSessionMOpened) {
            // The flag is cleared before tracking, so the event fires once for each time it is
            // set.
            mSessionMOpened = false;
            //track sessionM flows for SessionM
            String label = "english_" + String.valueOf(ScrambleServices.getGameCenter().getCurrentGameId());
            // The label joins "english_" with the current game id, for example game 42 gives
            // "english_42", and the round field is mEndOfRoundId plus one, so 0 gives "1".
            AnalyticsTracker.getInstance().trackEvent(
                    ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SESSION_M,
                    ScrambleAnalytics$ZtPhylum.EXIT,
                    ScrambleAnalytics$ZtClass.GAME_SCORE, String.valueOf(mEndOfRoundId + 1), null, 0L, label);
        }

        GameManager gm = ScrambleServices.getGameCenter().getCurrentGameManager();
        // Only plain PvP games qualify: daily challenge, fast play tournament, solo and tournament
        // games are all skipped.
        if (gm != null && !gm.isDailyChallenge() && !gm.isFastPlayTournamentGame() && !gm.isSoloMode() && !gm.isTournamentGame() && !mAlreadyTrackedLeanplumExitPvp) {
            mAlreadyTrackedLeanplumExitPvp = true;
            LeanplumManager.getInstance().trackPvpExitGameSummaryToGameList(gm.getCurrentRoundId(), ScrambleServices.getTokenManager().getAvailableTokens());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ScrambleServices.getGameCenter().removeEnergyObserver(this);
        if (ScrambleAppConfig.isSessionMActive()) {
            SessionM.getInstance().onActivityPause(this);
        }
    }

    @Override
    protected BaseFragment newFragment() {
        GameScoreFragment frag = new GameScoreFragment();
        Bundle args = new Bundle();
        // The fragment gets the same ftueMode as the activity's intent, defaulting to false.
        args.putBoolean("ftueMode", isFTUEMode());
        frag.setArguments(args);
        return frag;
    }

    // =================== Fragment Listener methods ===================
    @Override
    public void showRound(GameScoreFragment fragment, int roundId, boolean ftueMode) {
        // The round results screen opens with a "new round" button label, the chosen round id and
        // the fragment's ftueMode.
        Intent intent = new Intent(this, RoundResultsActivity.class);
        intent.putExtra(RoundResultsActivity$IntentKey.ButtonText.name(), getString(R.string.generic_new_round));
        intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), roundId);
        intent.putExtra("ftueMode", ftueMode);
        startActivity(intent);
    }

    /**
     * The gameManager argument is not read; the game screen is opened with only the
     * launched-from-game-details flag.
     */
    @Override
    public void showGame(GameScoreFragment fragment, GameManager gameManager) {
        Intent i = new Intent(this, ScrambleGameActivity.class);
        i.putExtra(RoundResultsActivity$IntentKey.LaunchedFromGameDetails.name(), Boolean.TRUE);
        startActivity(i);
    }

    @Override
    public void onClose(GameScoreFragment fragment) {
        finish();
    }

    /**
     * The starter pack is tried first. The mini token store opens, with request code 0, only when
     * checkAndShowStarterPack returns false. The game mode stays null when there is no current
     * game.
     */
    @Override
    public void outOfTokens(GameScoreFragment fragment, String source) {
        StarterPackManager spManager = ScrambleServices.getStarterPackManager();
        if (!spManager.checkAndShowStarterPack(this, StarterPackManager$DisplayReason.OUT_OF_ENERGY)) {
            GameManager.GameMode gameMode = null;
            GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
            if (manager != null) {
                gameMode = manager.getGameMode();
            }

            startActivityForResult(MiniTokenStoreActivity.getMiniStoreIntent(this, source, MiniTokenStoreFragment.MiniTokenStoreType.GameCompleteOOT, gameMode), 0);
        }
    }

    @Override
    public boolean showGameEnd() {
        // In summary mode this returns false and does nothing, leaving the caller to handle the
        // end of the game.
        if (!isSummaryMode()) {
            finish();
            Intent intent = new Intent(this, GameEndActivity.class);
            intent.putExtra("show_defending_champ_transition", true);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showGameStart() {
        // In summary mode the activity returns RESULT_OK to whatever launched it. Otherwise it
        // finishes and opens the game start screen.
        if (isSummaryMode()) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
            Intent intent = new Intent(this, GameStartActivity.class);
            startActivity(intent);
        }
    }

    // =================== Energy Observer methods ===================
    @Override
    public void onEnergyUpdated() {
        // Only energy changes affect this screen; the other observer callbacks below are ignored.
        refreshTokenView();
    }

    @Override
    public void onMegaInspireUpdated() {
        // Ignore
    }

    @Override
    public void onMegaFreezeUpdated() {
        // Ignore
    }

    @Override
    public void onTicketUpdated() {
        // Ignore
    }

    @Override
    public void onEnergyTick() {
        // Ignore
    }

    /**
     * Refreshes both the token count and chat, reusing the last buttons-enabled flag.
     */
    @Override
    public void onRefreshHasUpdates() {
        refreshTokenView();
        configureChat(mButtonsEnabled);
    }

    /**
     * Opens the full store with GameScore as its source, passing the current game's mode or null
     * when there is no game.
     */
    final void showStore() {
        GameManager.GameMode gameMode = null;
        GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
        if (manager != null) {
            gameMode = manager.getGameMode();
        }

        startActivity(SWFStoreActivity.getStoreIntent(this, 0, SWFStoreActivity$StoreSource.GameScore, gameMode));
    }

    private boolean isFTUEMode() {
        return getIntent().getBooleanExtra("ftueMode", false);
    }

    protected boolean isPostTurn() {
        return getIntent().getBooleanExtra("postTurn", false);
    }

    private boolean isSummaryMode() {
        return getIntent().getBooleanExtra("summaryMode", false);
    }

    private boolean shouldShowTokensInActionBar() {
        boolean shouldShow = false;
        // Don't show in FTUE mode
        if (!isFTUEMode()) {
            // Only show tokens in the action bar if it's your turn or the game is over
            GameManager gameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
            // Returns false when there is no current game manager.
            if (gameManager != null && (gameManager.isYourTurn() || gameManager.isGameOver())) {
                shouldShow = true;
            }
        }

        return shouldShow;
    }

}
