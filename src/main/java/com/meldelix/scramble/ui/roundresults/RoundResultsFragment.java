/*
 * Shows the results of one round, chosen by the Round argument, using the game session's current
 * game manager. onCreate reads the arguments. onCreateView fills the two player headers, builds
 * the merged word list and the per-player score maps, sets up the small board and the list
 * adapter, then shows the first word. Picking a word traces its path on the board and shows its
 * score breakdown. Next and Retry hand off to the host through RoundDetailsFragmentListener, and a
 * shared flag stops either one from acting once the screen is already leaving.
 */
package com.meldelix.scramble.ui.roundresults;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.game.BoardTile;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.RoundWord.GuessedState;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words found in one round: the current player's words beside the opponent's score, the small
 * board tracing the picked word, and next (game score) and retry buttons.
 */
public class RoundResultsFragment extends BaseFragment {
    /**
     * This is -1 when the argument is missing, and onCreateView then fills no scores, words or
     * board.
     */
    protected int mRoundId;
    /**
     * Starts true and may be changed by setGameButtonsEnabled before the view exists; onCreateView
     * applies it to the buttons once they are created.
     */
    protected boolean mEnableButtons = true;
    /**
     * Set by onNext or onRetry. Nothing here clears it, so after one of them starts leaving,
     * neither acts again.
     */
    protected boolean mIsChangingActivity;
    protected boolean mIsClickLocked;
    protected boolean mShouldHidePlayer2;
    protected String mButtonText;

    private GameManager mGameManager;
    /**
     * Player 1's words first, then the words only player 2 found. List positions index this
     * directly, both in the adapter and in the item click.
     */
    private List<BoardWord> mWords = new ArrayList<BoardWord>();
    /**
     * Maps each word to that player's total score. Whether a word is a key here also tells the
     * adapter who found it.
     */
    private Map<String, Integer> mPlayer1Scores = new HashMap<String, Integer>();
    private Map<String, Integer> mPlayer2Scores = new HashMap<String, Integer>();
    private SmallBoardView mBoardView;
    private VersusWordInfoView mWordInfoView;
    private Button mNextButton;
    private Button mRetryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mRoundId = args.getInt(RoundResultsActivity$IntentKey.Round.name(), -1);
            mButtonText = args.getString(RoundResultsActivity$IntentKey.ButtonText.name());
            mShouldHidePlayer2 = args.getBoolean(RoundResultsActivity$IntentKey.ShouldHidePlayer2.name(), false);
        }
        // May be null when no game is current; the null checks in onCreateView handle that.
        mGameManager = ScrambleServices.getGameSession().getCurrentGameManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round_results, container, false);

        VersusHeaderSmallView player1 = (VersusHeaderSmallView)view.findViewById(R.id.player_1_recap);
        VersusHeaderSmallView player2 = (VersusHeaderSmallView)view.findViewById(R.id.player_2_recap);
        // a round played alone (the lightning round) shows the player's fast-play header only
        player1.initialize(mShouldHidePlayer2 ? VersusHeaderSmallView.VersusHeaderConfiguration.FastPlay
                : VersusHeaderSmallView.VersusHeaderConfiguration.Left);
        player2.initialize(VersusHeaderSmallView.VersusHeaderConfiguration.Right);
        // GONE takes player 2's header out of the layout entirely.
        player2.setVisibility(mShouldHidePlayer2 ? View.GONE : View.VISIBLE);

        mBoardView = (SmallBoardView)view.findViewById(R.id.small_board_view);
        mWordInfoView = (VersusWordInfoView)view.findViewById(R.id.versus_word_info);
        ListView wordList = (ListView)view.findViewById(R.id.list_view);

        if (mGameManager != null && mRoundId >= 0) {
            int p1Score = mGameManager.getScore(mRoundId, 0);
            int p2Score = mGameManager.getScore(mRoundId, 1);
            // Player 2's results count only once the round is complete and player 2 is not hidden.
            // Otherwise their header is shown as not played and their words are left out.
            boolean player2Played = mGameManager.hasCompletedRound(mRoundId) && !mShouldHidePlayer2;
            player1.setPlayerDetails(mGameManager.getPlayer1(), null, true, p1Score,
                    mGameManager.getRoundWordCountForPlayer1(mRoundId), -1, false);
            player2.setPlayerDetails(mGameManager.getPlayer2(), null, player2Played, p2Score, -1, -1, false);

            // Player 1's words, then the words only player 2 found, once the round is complete.
            for (BoardWord word : mGameManager.getWordsForRound(mRoundId, 0)) {
                mWords.add(word);
                mPlayer1Scores.put(word.getWordString(), scoreOf(word));
            }
            if (player2Played) {
                for (BoardWord word : mGameManager.getWordsForRound(mRoundId, 1)) {
                    // A word both players found is listed once, at player 1's position, but its
                    // player 2 score still goes into the map so the adapter marks it Both.
                    // Example: player 1 has CAT and player 2 has CAT and DOG, so the list is CAT,
                    // DOG.
                    if (!mPlayer1Scores.containsKey(word.getWordString()))
                        mWords.add(word);
                    mPlayer2Scores.put(word.getWordString(), scoreOf(word));
                }
            }
            GameBoard board = mGameManager.getGameBoard(mRoundId);
            // With no board, the small board stays unset, but showWord still passes it each word's
            // path.
            if (board != null) {
                List<String> letters = new ArrayList<String>();
                // Letters are collected in tile order, which is the order setupBoard receives
                // them.
                for (BoardTile tile : board.mTiles)
                    letters.add(tile.mScrambleLetter.mLetter);
                mBoardView.setupBoard(letters);
            }
        }

        wordList.setAdapter(new RoundWordsAdapter());
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches mWords because the adapter lists that list in order.
                showWord(mWords.get(position));
            }
        });
        // For a round with no words, nothing is highlighted on the board and the info view is left
        // unset.
        if (!mWords.isEmpty())
            showWord(mWords.get(0));

        mNextButton = (Button)view.findViewById(R.id.round_results_next_button);
        mNextButton.setText(getNextButtonText());
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        mRetryButton = (Button)view.findViewById(R.id.round_results_retry_button);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        // Retry is only offered while the round is still ours to play.
        mRetryButton.setVisibility(mGameManager != null && mGameManager.isYourTurn()
                && mGameManager.getCurrentRoundId() == mRoundId ? View.VISIBLE : View.GONE);
        // Applies any enabled state that was set before the buttons existed.
        setGameButtonsEnabled(mEnableButtons);
        return view;
    }

    private static int scoreOf(BoardWord word) {
        // A word with no score record counts as 0.
        return word.mWordScore != null ? word.mWordScore.mTotalScore : 0;
    }

    private void showWord(BoardWord word) {
        mBoardView.setCurrentWord(word.mPath);
        int total = scoreOf(word);
        int base = word.mWordScore != null ? word.mWordScore.mBaseScore : 0;
        int lengthBonus = word.mWordScore != null ? word.mWordScore.mLengthBonus : 0;
        // Base score, length bonus and total all fall back to 0 when the word has no score record.
        mWordInfoView.setCurrentWord(word.getWordString(), base, lengthBonus, total, 0, null);
    }

    public void setGameButtonsEnabled(boolean enabled) {
        // The flag is stored so that onNext and onRetry also obey it, and so it still holds when
        // the buttons are created later.
        mEnableButtons = enabled;
        if (mNextButton != null)
            mNextButton.setEnabled(enabled);
        if (mRetryButton != null)
            mRetryButton.setEnabled(enabled);
    }

    public String getNextButtonText() {
        // A missing or empty ButtonText argument falls back to the default label.
        return TextUtils.isEmpty(mButtonText) ? getSafeString(R.string.game_round_results_next) : mButtonText;
    }

    /**
     * Next goes on to the game score; the click lock keeps a double tap from opening it twice.
     */
    public void onNext() {
        // The click lock and the leaving flag are both set and never cleared here, so Next acts at
        // most once for this fragment.
        if (getFragmentListener() != null && !mIsChangingActivity && !mIsClickLocked && mEnableButtons) {
            mIsClickLocked = true;
            AnalyticsTracker.getSoundManager().playSound(1018);
            mIsChangingActivity = true;
            getFragmentListener().showGameScore();
            getFragmentListener().onClose();
        }
    }

    public void onRetry() {
        // Retry checks only the leaving flag; setting that flag is enough to block any later Next
        // or Retry.
        if (getFragmentListener() != null && !mIsChangingActivity && mEnableButtons) {
            mIsChangingActivity = true;
            getFragmentListener().showGameRetryActivity();
        }
    }

    @Override
    protected RoundDetailsFragmentListener getFragmentListener() {
        WFBaseFragmentListener listener = super.getFragmentListener();
        // A host that doesn't implement the interface yields null, and then the Next and Retry
        // handlers do nothing.
        return listener instanceof RoundDetailsFragmentListener ? (RoundDetailsFragmentListener)listener : null;
    }

    private class RoundWordsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mWords.size();
        }

        @Override
        public BoardWord getItem(int position) {
            return mWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is already a WordListSelectionItem.
            WordListSelectionItem item = convertView instanceof WordListSelectionItem ?
                    (WordListSelectionItem)convertView : new WordListSelectionItem(getContext());
            String word = getItem(position).getWordString();
            boolean player1 = mPlayer1Scores.containsKey(word);
            boolean player2 = mPlayer2Scores.containsKey(word);
            // Every player 1 word is in player 1's map, so a word missing from that map must have
            // come from player 2's list.
            GuessedState state = player1 && player2 ? GuessedState.Both
                    : player1 ? GuessedState.Player1 : GuessedState.Player2;
            // A player who didn't find the word is given a score of 0.
            item.setWord(word, state, player1 ? mPlayer1Scores.get(word) : 0, player2 ? mPlayer2Scores.get(word) : 0);
            item.setNoSecondRound(mShouldHidePlayer2);
            return item;
        }
    }

    /**
     * What the round results ask of their host.
     */
    public interface RoundDetailsFragmentListener extends WFBaseFragmentListener {
        void onClose();

        void showGameScore();

        void showGameRetryActivity();

        void onRefreshHasUpdates();
    }
}
