/*
 * Runs one round of the current game through its GameManager. onCreate builds the board, the rules
 * and the round length. It then either starts the round at once (tutorial or tournament, with the
 * intent's boosts) or waits for the boost picker to call doneBoostSelection. startRound enables
 * tracing and schedules a one-second tick on the main handler. Traced words are judged in
 * onWordTraced and added to the turn move, boost buttons call applyBoost, and freeze seconds are
 * spent before clock seconds. When the clock reaches zero, endRound submits the move and opens the
 * matching results screen; a resign submits a resign move instead.
 */
package com.meldelix.scramble.ui.game;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFGameCenterObserver;
import com.meldelix.scramble.appmodel.WFSyncResult;
import com.meldelix.scramble.appmodel.WatchToEarnManager;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.Boost;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleMove;
import com.meldelix.scramble.game.ScrambleSolver;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.game.rules.GameRules;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.boost.BoostHelpFragment;
import com.meldelix.scramble.ui.boost.BoostSelectionFragment;
import com.meldelix.scramble.ui.dailychallenge.DailyChallengeRoundResultsActivity;
import com.meldelix.scramble.ui.fastplay.FastPlayRoundResultsActivity;
import com.meldelix.scramble.ui.game.sprites.BoardType;
import com.meldelix.scramble.ui.game.sprites.ScrambleBoard;
import com.meldelix.scramble.ui.game.sprites.ScrambleWordEntity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.scramble.ui.settings.OptionsActivity;
import com.meldelix.scramble.ui.themes.ScrambleThemeConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The board: plays the current game's round. Boosts are picked first (BoostSelectionFragment over
 * the board; a tournament brings its pick in the intent, the tutorial game has none), then the
 * player traces words while the round's timer runs. When it runs out the turn's move goes to the
 * game centre and the round's results show.
 */
public class ScrambleGameActivity extends GameActivity
        implements BoostSelectionFragment.TournamentBoostFragmentListener, BoostHelpFragment.BoostHelpFragmentListener,
        WatchToEarnManager.WatchToEarnDelegate, ScrambleBoardView.OnWordTracedListener {

    /**
     * The intent extra that carries a tournament's boost pick as a string, read by
     * BoostType.convertToList.
     */
    public static final String EXTRA_TOURNAMENT_BOOSTS = "com.meldelix.scramble.tournamentboost.selection";
    /**
     * Round length used when the game data has no total time entry.
     */
    private static final int DEFAULT_ROUND_SECONDS = 120;
    private static final int MIN_WORD_LENGTH = 2;
    /**
     * Seconds the clock stands still for each Freeze or MegaFreeze use; repeated uses add up.
     */
    private static final int FREEZE_SECONDS = 10;
    private static final int MEGA_FREEZE_SECONDS = 20;
    private static final int WATCH_TO_EARN_BONUS_SECONDS = 10;
    private static final long TICK_MS = 1000L;

    private GameManager mGameManager;
    private GameRules mRules;
    private ScrambleBoard mBoard;
    private ScrambleBoardView mBoardView;
    private TextView mTimerView;
    private TextView mScoreView;
    private TextView mWordView;
    private TextView mWordsFoundView;
    private LinearLayout mBoostBar;
    private final List<Boost> mBoosts = new ArrayList<Boost>();
    /**
     * Every word the solver finds on the board. getWordsNotFound fills it the first time it is
     * needed, and it is kept for the rest of the round.
     */
    private List<BoardWord> mAllWords;
    /**
     * The last traced word and its state, which refreshViews shows. It is null before the first
     * trace and again after an inspiration hint.
     */
    private ScrambleWordEntity mLastWord;
    private BoostHelpFragment mBoostHelpFragment;
    private WatchToEarnManager mWatchToEarnManager;
    /**
     * Seconds left on the clock and freeze seconds still to spend. refreshViews formats the first
     * and marks the timer selected while the second is positive.
     */
    private int mSecondsLeft;
    private int mFrozenSeconds;
    private boolean mFtueMode;
    /**
     * mRoundStarted stops startRound from running twice and makes back open the menu. Once
     * endRound or a resign sets mRoundOver, further ticks, traced words and boost clicks are
     * ignored.
     */
    private boolean mRoundStarted;
    private boolean mRoundOver;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run handles one tick; onTimerTick posts it again while time is left.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTimerTick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scramble_game);
        mGameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
        GameBoard gameBoard = mGameManager == null ? null : mGameManager.getGameBoard(mGameManager.getCurrentRoundId());
        // With no current game manager, or no board for its round, the screen closes at once, so
        // the rest of the class can rely on both existing.
        if (gameBoard == null) {
            finish();
            return;
        }
        if (mGameManager.isDailyChallenge()) {
            // the daily challenge's board stands on the challenge's tiled background
            BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(ScrambleThemeConstants.DC_BACKGROUND_TILE.resourceId);
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackground(tile);
        }
        mFtueMode = getIntent().getBooleanExtra("ftueMode", false);
        mBoard = new ScrambleBoard(gameBoard, BoardType.getCurrentType(this));
        mRules = new BasicGameRules();
        mRules.init(mGameManager, mBoard);
        // The round length comes from the game's data. Without a total-time key it is 120 seconds,
        // which refreshViews passes to the timer string as 2 minutes and 0 seconds.
        mSecondsLeft = JsonUtils.getInt(mGameManager.getGame().getGameDataJson(), GameData.KEY_TOTAL_GAME_TIME, DEFAULT_ROUND_SECONDS);

        mBoardView = (ScrambleBoardView) findViewById(R.id.game_board);
        mBoardView.setBoard(mBoard, this);
        // Tracing stays off until startRound, so no word can be traced while boosts are still
        // being picked.
        mBoardView.setTracingEnabled(false);
        mTimerView = (TextView) findViewById(R.id.game_timer);
        mScoreView = (TextView) findViewById(R.id.game_score);
        mWordView = (TextView) findViewById(R.id.game_current_word);
        mWordsFoundView = (TextView) findViewById(R.id.game_words_found);
        mBoostBar = (LinearLayout) findViewById(R.id.game_boost_bar);
        findViewById(R.id.game_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpMenu();
            }
        });
        findViewById(R.id.game_ftue_hint).setVisibility(mFtueMode ? View.VISIBLE : View.GONE);
        if (mFtueMode) {
            ScrambleApplication.getInstallTracker().trackFtueSplash();
        }
        mWatchToEarnManager = new WatchToEarnManager(this);
        mWatchToEarnManager.setDelegate(this);
        refreshViews();

        String tournamentBoosts = getIntent().getStringExtra(EXTRA_TOURNAMENT_BOOSTS);
        // The tutorial and tournament games skip the picker. When convertToList gives null, the
        // round starts with no boosts.
        if (mFtueMode || getIntent().hasExtra("tournamentId")) {
            List<BoostType> boosts = BoostType.convertToList(tournamentBoosts);
            startRound(boosts == null ? Collections.<BoostType>emptyList() : boosts);
        } else {
            loadInitialFragment();
        }
    }

    /** The boost pick comes first in a standard game; a lightning round's boosts cost tickets. */
    @Override
    protected BaseFragment newFragment() {
        BoostSelectionFragment fragment = new BoostSelectionFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(BoostSelectionFragment.ARGUMENT_KEY_FAST_PLAY_MODE_BOOLEAN, mGameManager.isFastPlayTournamentGame());
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The boost picker asks for the watch-to-earn manager (Unity Ads) of this screen. */
    public WeakReference<WatchToEarnManager> watchToEarnManager() {
        // Returns a new weak reference on each call, so holding it does not keep the manager
        // alive.
        return new WeakReference<WatchToEarnManager>(mWatchToEarnManager);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops onTimerTick from running after the screen is gone.
        mHandler.removeCallbacks(mTick);
        if (mWatchToEarnManager != null) {
            mWatchToEarnManager.destroyAd();
        }
        super.onDestroy();
    }

    // Boost selection and help

    @Override
    public void doneBoostSelection(List<BoostType> boosts, BoostSelectionFragment fragment) {
        // the standard boosts' energy goes with the move, which the server charges; tickets are spent here
        int cost = mGameManager.getBoostCostForNumberSlots(BoostType.getNumberStandardUsed(boosts));
        if (mGameManager.isFastPlayTournamentGame()) {
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Boost, -cost);
        } else {
            mGameManager.getTurnMove().updateEnergyUsed(cost);
        }
        // The picker is dismissed before startRound enables tracing and schedules the first tick.
        dismissFragment(fragment);
        startRound(boosts);
    }

    @Override
    public void onCancel(BoostSelectionFragment fragment) {
        // Cancelling the pick closes the screen without starting the round.
        finish();
    }

    @Override
    public void showBoostHelp(BoostSelectionFragment fragment) {
        mBoostHelpFragment = new BoostHelpFragment();
        showFragment(mBoostHelpFragment);
    }

    @Override
    public void dismissBoostHelp() {
        dismissFragment(mBoostHelpFragment);
        mBoostHelpFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the boost help first, opens the in-game menu during a round, and otherwise
        // leaves the screen as usual.
        if (mBoostHelpFragment != null) {
            dismissBoostHelp();
        } else if (mRoundStarted) {
            showPopUpMenu();
        } else {
            super.onBackPressed();
        }
    }

    // Watch to earn: the ad's reward is bonus time for the round

    @Override
    public void onShowStarted() {
    }

    @Override
    public void onShowFailed() {
    }

    @Override
    public void grantReward() {
        // A watched ad adds ten seconds to the clock: 5 seconds left becomes 15.
        mSecondsLeft += WATCH_TO_EARN_BONUS_SECONDS;
        refreshViews();
    }

    // The round

    /**
     * Starts the timer with the picked boosts (None fills empty slots); each gets a button.
     */
    void startRound(List<BoostType> boostTypes) {
        // A second call is ignored, so the move's boost list and the boost buttons are not filled
        // twice.
        if (mRoundStarted) {
            return;
        }
        mRoundStarted = true;
        ScrambleMove turnMove = mGameManager.getTurnMove();
        for (BoostType type : boostTypes) {
            // Null entries, None and boosts the rules reject are dropped. Each remaining boost is
            // recorded on the turn move and gets a button with its type's starting count of uses.
            if (type == null || type == BoostType.None || !mRules.isBoostValid(type)) {
                continue;
            }
            turnMove.addUsedBoost(type);
            addBoostButton(new Boost(type, type.mStartCount));
        }
        mBoardView.setTracingEnabled(true);
        refreshViews();
        // The first tick comes one second after the round starts.
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void addBoostButton(final Boost boost) {
        mBoosts.add(boost);
        final Button button = new Button(this);
        button.setId(View.generateViewId());
        button.setTag(boost.mBoostType);
        button.setText(getString(R.string.game_boost_button, getBoostName(boost.mBoostType), boost.getRemainingUses()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks after the round is over, or when use() returns false, change nothing. The
                // button is disabled once no uses remain.
                if (!mRoundOver && boost.use()) {
                    applyBoost(boost.mBoostType);
                    button.setText(getString(R.string.game_boost_button, getBoostName(boost.mBoostType), boost.getRemainingUses()));
                    button.setEnabled(boost.getRemainingUses() > 0);
                }
            }
        });
        mBoostBar.addView(button);
    }

    /** The boost's name as the boost pick shows it; the watch-to-earn boost's is the feature's. */
    private String getBoostName(BoostType type) {
        // Types without a string of their own show their key.
        return type == BoostType.MegaFreeze ? getString(R.string.boost_mega_freeze)
                : type == BoostType.MegaInspire ? getString(R.string.boost_mega_inspire)
                : type == BoostType.WatchToEarn ? getString(R.string.options_watch_to_earn_text) : type.mKey;
    }

    /**
     * What each boost does: the freezes stop the timer, inspiration shows a word not found yet
     * (mega inspire the best one), vision shows the tiles where the words left begin, spin turns
     * the board, watch-to-earn shows the Unity ad.
     */
    void applyBoost(BoostType type) {
        switch (type) {
            case Freeze:
                // Freezes add up: a Freeze followed by a MegaFreeze leaves 30 seconds during which
                // the clock does not move.
                mFrozenSeconds += FREEZE_SECONDS;
                break;
            case MegaFreeze:
                mFrozenSeconds += MEGA_FREEZE_SECONDS;
                break;
            case Inspiration:
            case MegaInspire: {
                List<BoardWord> left = getWordsNotFound();
                if (!left.isEmpty()) {
                    // Inspiration takes the first word in the list; MegaInspire takes the greatest
                    // word by BoardWord's natural ordering.
                    BoardWord word = type == BoostType.MegaInspire ? Collections.max(left) : left.get(0);
                    // The word's whole path is highlighted, and the word itself goes into the
                    // current-word view.
                    mBoardView.showHintTiles(word.mPath);
                    // the hint's word shows until the next trace, not the last traced word's message
                    mLastWord = null;
                    mWordView.setText(word.mWord);
                }
                break;
            }
            case Vision: {
                Set<Integer> firstTiles = new HashSet<Integer>();
                for (BoardWord word : getWordsNotFound()) {
                    // The set keeps each starting tile once, even when several words begin there.
                    firstTiles.add(word.mPath.get(0));
                }
                mBoardView.showHintTiles(firstTiles);
                break;
            }
            case Spin:
                // rotate changes the board itself, so the view only needs a redraw.
                mBoard.rotate();
                mBoardView.invalidate();
                break;
            case WatchToEarn:
                // the bonus time comes with grantReward once the ad has been watched
                mWatchToEarnManager.showAd();
                break;
            default:
                break;
        }
        refreshViews();
    }

    /** The board's words the player hasn't found yet, shortest first. */
    private List<BoardWord> getWordsNotFound() {
        if (mAllWords == null) {
            // The solver runs once per round, on the first boost that needs it, and its list is
            // reused after that.
            mAllWords = new ScrambleSolver(mRules, mBoard.getGameBoard()).findAllWords();
        }
        List<BoardWord> left = new ArrayList<BoardWord>();
        ScrambleMove turnMove = mGameManager.getTurnMove();
        for (BoardWord word : mAllWords) {
            // A word counts as left when it has at least two letters and the turn move holds no
            // word with the same text.
            if (word.getWordLength() >= MIN_WORD_LENGTH && turnMove.getWord(word.mWord) == null) {
                left.add(word);
            }
        }
        return left;
    }

    @Override
    public void onPathChanged(List<Integer> path) {
        // While a trace is under way, the current-word view shows the letters along the path so
        // far.
        mWordView.setText(mBoard.getGameBoard().getWordFromPath(path));
    }

    /**
     * A traced word: checked by the rules, scored, and added to the turn's move when it is new.
     */
    @Override
    public void onWordTraced(List<Integer> path) {
        if (mRoundOver) {
            return;
        }
        BoardWord word = mBoard.getGameBoard().getBoardWord(mRules, path);
        ScrambleMove turnMove = mGameManager.getTurnMove();
        ScrambleWordEntity.WordState state;
        // A word is Invalid when it is shorter than the rules' adjusted minimum or the rules
        // reject it. It is AlreadyFound when the move already holds it, and then it is not added
        // again.
        if (word.getWordLength() < mRules.adjustMinimumWordLength(MIN_WORD_LENGTH) || !mRules.isWordValid(word)) {
            state = ScrambleWordEntity.WordState.Invalid;
        } else if (turnMove.getWord(word.mWord) != null) {
            state = ScrambleWordEntity.WordState.AlreadyFound;
        } else {
            state = ScrambleWordEntity.WordState.Valid;
            turnMove.addWord(word);
            // A new valid word clears any boost hint tiles.
            mBoardView.showHintTiles(Collections.<Integer>emptyList());
        }
        if (mFtueMode && mLastWord == null) {
            // the tutorial's first word
            ScrambleApplication.getInstallTracker().trackFtueClick();
        }
        mLastWord = new ScrambleWordEntity(word, state);
        // The rules are told of every traced word and its state, whether valid or not.
        mRules.onWordCompleted(state);
        refreshViews();
    }

    void onTimerTick() {
        if (mRoundOver) {
            return;
        }
        // Freeze seconds are spent first, and the rules hear only of real clock seconds. For
        // example, 3 seconds left with none frozen becomes 2 and the tick is posted again; the
        // tick that reaches 0 calls endRound instead.
        if (mFrozenSeconds > 0) {
            mFrozenSeconds--;
        } else {
            mSecondsLeft--;
            mRules.onGameTimerTick(mSecondsLeft);
        }
        refreshViews();
        if (mSecondsLeft <= 0) {
            endRound();
        } else {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    /**
     * Time is up: the move goes to the game centre and the round's results show.
     */
    void endRound() {
        // This is set first, so a trace or boost click that arrives afterwards does nothing.
        mRoundOver = true;
        mHandler.removeCallbacks(mTick);
        mBoardView.setTracingEnabled(false);
        int roundId = mGameManager.getCurrentRoundId();
        // Tournament rounds return here, before any results intent is built.
        if (getIntent().hasExtra("tournamentId")) {
            // the round's score and words, before the move is built (building it clears them)
            ScrambleServices.getTournamentManager().sendPlayerUpdate(getIntent().getLongExtra("tournamentId", -1L), 0, true, false, false, mGameManager.getTurnMove().getScore(), true);
            ScrambleServices.getGameCenter().submitStandardMove(mGameManager);
            // the bracket below shows the tournament's round results
            finish();
            return;
        }
        Intent intent;
        // Lightning rounds and ordinary games pass the round id to their results screen; the daily
        // challenge's screen gets no extras.
        if (mGameManager.isFastPlayTournamentGame()) {
            intent = new Intent(this, FastPlayRoundResultsActivity.class);
            intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), roundId);
            // the lightning round is the player's alone
            intent.putExtra(RoundResultsActivity$IntentKey.ShouldHidePlayer2.name(), true);
        } else if (mGameManager.isDailyChallenge()) {
            intent = new Intent(this, DailyChallengeRoundResultsActivity.class);
        } else {
            intent = new Intent(this, RoundResultsActivity.class);
            intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), roundId);
            intent.putExtra(RoundResultsActivity$IntentKey.ButtonText.name(), getString(R.string.game_round_results_next));
            intent.putExtra("ftueMode", mFtueMode);
            if (mFtueMode) {
                // the board's tutorial is played: the next start opens the game list
                ScrambleServices.getFtueCenter().finishFtue();
            }
        }
        // The observer is registered before the move is submitted, so this game's submit-started
        // notice cannot arrive before it is listening.
        showResultsOnceStored(intent);
        ScrambleServices.getGameCenter().submitStandardMove(mGameManager);
    }

    /**
     * The results read the round's move from the current game: they start once the game centre has
     * stored it there, which it does off the UI thread.
     */
    private void showResultsOnceStored(final Intent results) {
        ScrambleServices.getGameCenter().addObserver(new WFGameCenterObserver() {
            @Override
            public void onSubmitMoveStarted(WFMove move) {
                // Notices for other games are ignored. The first notice for this game removes the
                // observer, so the results start only once.
                if (move.getGameId() != mGameManager.getGameId()) {
                    return;
                }
                ScrambleServices.getGameCenter().removeObserver(this);
                // The notice can come off the UI thread, so starting the results and closing the
                // board are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(results);
                        finish();
                    }
                });
            }

            @Override
            public void onRefresh(WFSyncResult result) {
            }

            @Override
            public void onRefreshError(WFAppModelErrorCode errorCode, String errorMessage) {
            }

            @Override
            public void onSubmittedMove(WFMove move) {
            }

            @Override
            public void onSubmitMoveError(WFMove move, WFAppModelErrorCode errorCode, String errorMessage, boolean moveDeleted) {
            }
        });
    }

    private void refreshViews() {
        // Minutes and seconds come from integer division and remainder: 125 seconds gives 2 and 5.
        // The timer is marked selected while frozen.
        mTimerView.setText(getString(R.string.game_timer, mSecondsLeft / 60, mSecondsLeft % 60));
        mTimerView.setSelected(mFrozenSeconds > 0);
        ScrambleMove turnMove = mGameManager.getTurnMove();
        mScoreView.setText(getString(R.string.game_score, turnMove.getScore()));
        List<String> words = new ArrayList<String>();
        // The found words are joined with spaces, in the order the move returns them.
        for (BoardWord word : turnMove.getWordsFound()) {
            words.add(word.mWord);
        }
        mWordsFoundView.setText(TextUtils.join(" ", words));
        // With no last word, the current-word view keeps whatever the trace or a hint put there.
        if (mLastWord != null) {
            int message = mLastWord.mWordState == ScrambleWordEntity.WordState.Valid ? R.string.game_word_valid
                    : mLastWord.mWordState == ScrambleWordEntity.WordState.AlreadyFound ? R.string.game_word_already_found : R.string.game_word_invalid;
            mWordView.setText(getString(message, mLastWord.mBoardWord.mWord));
        }
    }

    // The in-game menu

    @Override
    public void showPopUpMenu() {
        PopupMenu menu = new PopupMenu(this, findViewById(R.id.game_menu_button));
        // Each menu item uses its string id as its item id, and onMenuItemClick compares against
        // those ids.
        menu.getMenu().add(0, R.string.game_menu_settings, 0, R.string.game_menu_settings);
        // Resign is offered only outside the tutorial and outside solo games.
        if (!mFtueMode && !mGameManager.isSoloMode()) {
            menu.getMenu().add(0, R.string.game_menu_resign, 1, R.string.game_menu_resign);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.string.game_menu_resign) {
                    // A resign stops input and ticks the way endRound does, but with no results
                    // screen: the resign move is submitted and the board closes.
                    mRoundOver = true;
                    mHandler.removeCallbacks(mTick);
                    ScrambleServices.getGameCenter().submitResignMove(mGameManager);
                    finish();
                } else {
                    // Any other item, here only settings, opens the options screen, and the
                    // round's clock keeps ticking meanwhile.
                    startActivity(new Intent(ScrambleGameActivity.this, OptionsActivity.class));
                }
                return true;
            }
        });
        menu.show();
    }
}
