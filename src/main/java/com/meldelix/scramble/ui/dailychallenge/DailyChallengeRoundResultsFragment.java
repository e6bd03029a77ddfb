/*
 * Shows the solo results of a finished daily-challenge round and sends the player on from there.
 * onCreate reads the current game's score and word count and decides pass or fail against the
 * challenge goal. It may also upload the score to the leaderboard and post a one-time reward or
 * fail dialog. onCreateView binds the header and words views, and onResume fills them through
 * refreshContent. The yellow button either closes the activity for the main menu or, when the
 * leaderboard is enabled, builds a new challenge game in the background and opens the rules
 * activity on its leaderboard.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeManager;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.roundresults.VersusHeaderSmallView;
import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

public class DailyChallengeRoundResultsFragment extends BaseFragment {
    /**
     * Set once the reward or fail dialog has been posted, so checkAndShowRewardDialog posts it at
     * most once for this fragment instance.
     */
    private boolean mDidShowResultsDialog;
    DailyChallenge mDailyChallenge;
    int mDailyChallengeId;
    private GameManager mGameManager;
    /**
     * Latch raised on the first yellow-button tap. It is cleared only in onResume and in the
     * failure paths of the leaderboard load, so one tap starts at most one navigation.
     */
    private boolean mIgnoreButtonClicks;
    protected VersusHeaderSmallView mPlayerRecap;
    protected TextView mHeaderScoreTextView;
    protected TextView mHeaderWordsFoundTextView;
    protected ImageView mHeaderTokenImageView;
    protected DrawableButton mYellowButton;
    protected RoundResultsWordsSection mWordsSection;
    /**
     * True only when the challenge was found and isGoalAchieved accepts the score and word count
     * read in onCreate. It drives the title text, the token icon, which dialog is shown and the
     * PASS/FAIL analytics class.
     */
    boolean mSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean z = false;
        super.onCreate(savedInstanceState);
        this.mGameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
        this.mDidShowResultsDialog = false;
        // With no current game manager there is nothing to show, so the host activity is finished
        // and setup stops here; onResume checks the manager again before refreshing.
        if (this.mGameManager == null) {
            getActivity().finish();
            return;
        }
        // The same getScore(0, 0) call feeds the leaderboard upload and refreshContent, so the
        // pass decision, the uploaded value and the displayed score all agree.
        int pointsPlayer1 = this.mGameManager.getScore(0, 0);
        int wordCountPlayer1 = this.mGameManager.getRoundWordCountForPlayer1(0);
        this.mDailyChallengeId = this.mGameManager.getGame().getDailyChallengeId();
        this.mDailyChallenge = ScrambleServices.getDailyChallengeManager().getDailyChallenge(this.mDailyChallengeId);
        // z stays false when the challenge lookup returns null, so a missing challenge counts as a
        // fail.
        if (this.mDailyChallenge != null && this.mDailyChallenge.isGoalAchieved(pointsPlayer1, wordCountPlayer1)) {
            z = true;
        }
        this.mSuccess = z;
        // Must run after mSuccess is assigned, because the dialog it posts is chosen from that
        // flag.
        checkAndShowRewardDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.daily_challenge_round_results_fragment, container, false);
        this.mPlayerRecap = (VersusHeaderSmallView) result.findViewById(R.id.player_info);
        this.mHeaderScoreTextView = (TextView) result.findViewById(R.id.round_results_p1_score);
        this.mHeaderWordsFoundTextView = (TextView) result.findViewById(R.id.round_results_words_found_text);
        this.mHeaderTokenImageView = (ImageView) result.findViewById(R.id.round_results_token_image_view);
        this.mWordsSection = (RoundResultsWordsSection) result.findViewById(R.id.round_results_section);
        this.mYellowButton = (DrawableButton) result.findViewById(R.id.round_results_yellow_button);
        this.mYellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyChallengeRoundResultsFragment.this.onYellowButtonClicked();
            }
        });
        // Solo layout: the player image and name are made visible (0 is View.VISIBLE) and the
        // detail container is removed (8 is View.GONE).
        this.mPlayerRecap.initialize(VersusHeaderSmallView.VersusHeaderConfiguration.Solo);
        this.mPlayerRecap.getPlayerImageView().setVisibility(0);
        this.mPlayerRecap.getPlayerNameView().setVisibility(0);
        this.mPlayerRecap.getPlayerDetailContainer().setVisibility(8);
        return result;
    }

    final void onYellowButtonClicked() {
        if (!this.mIgnoreButtonClicks) {
            this.mIgnoreButtonClicks = true;
            AnalyticsTracker.getSoundManager().playSound(1112);
            // This is the same condition refreshContent uses to label the button, so a "Main Menu"
            // label always leads to closing the activity and a leaderboard label always leads to
            // the leaderboard flow.
            if (this.mDailyChallenge == null || !ScrambleAppConfig.isDailyChallengeLeaderboardEnabled()) {
                performZTrackButtonClick(ScrambleAnalytics$ZtFamily.MAIN_MENU);
                finishActivitySafe();
                return;
            }
            takeUserToDailyChallengeLeaderboard();
        }
    }

    /**
     * Shows a progress dialog under id 53 and creates a fresh game for the same challenge off the
     * UI thread. That game is made current, then the rules activity is opened with
     * SHOW_LEADERBOARD so it goes straight to the leaderboard. Each callback that runs while the
     * fragment is live removes dialog 53.
     */
    private void takeUserToDailyChallengeLeaderboard() {
        performZTrackButtonClick(ScrambleAnalytics$ZtFamily.CONTINUE);
        showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(getContext(), 53, getSafeString(R.string.round_results_loading_message)));
        new PooledAsyncTask<DailyChallenge, WFGame>() {
            @Override
            protected WFGame doInBackground(DailyChallenge... params) {
                return ScrambleServices.getDailyChallengeManager().createGameDailyChallengeOnCurrentThread(params[0]);
            }

            @Override
            protected void onPostExecute(WFGame wfGame) {
                // Results that arrive after the fragment is gone are dropped, and the dialog and
                // click latch are left as they were.
                if (DailyChallengeRoundResultsFragment.this.isFragmentLive()) {
                    if (wfGame != null) {
                        ScrambleServices.getGameCenter().setCurrentGame(wfGame, new WFCallback<GameManager>() {
                            @Override
                            public void onError(WFAppModelErrorCode wfAppModelErrorCode, String message) {
                                // On failure the button is re-armed so the player can retry, and
                                // the error is shown only while an activity is still attached.
                                DailyChallengeRoundResultsFragment.this.removeDialog(53);
                                DailyChallengeRoundResultsFragment.this.mIgnoreButtonClicks = false;
                                if (DailyChallengeRoundResultsFragment.this.isFragmentLive() && DailyChallengeRoundResultsFragment.this.getActivity() != null) {
                                    DailyChallengeRoundResultsFragment.this.showErrorMessage(DailyChallengeRoundResultsFragment.this.getSafeString(R.string.Error_Loading_Game), message);
                                }
                            }

                            @Override
                            public void onComplete(GameManager result) {
                                DailyChallengeRoundResultsFragment.this.removeDialog(53);
                                if (DailyChallengeRoundResultsFragment.this.isFragmentLive() && DailyChallengeRoundResultsFragment.this.getActivity() != null) {
                                    Intent intent = new Intent(DailyChallengeRoundResultsFragment.this.getActivity(), DailyChallengeRulesActivity.class);
                                    // The id is read from the newly created game rather than from
                                    // mDailyChallengeId; DailyChallengeRulesActivity finishes
                                    // itself if the id resolves to no challenge.
                                    intent.putExtra(DailyChallengeRulesActivity.KEY_DAILY_CHALLENGE_ID, result.getGame().getDailyChallengeId());
                                    intent.putExtra("SHOW_LEADERBOARD", true);
                                    DailyChallengeRoundResultsFragment.this.startActivity(intent);
                                    // Closing this results screen after the launch means back from
                                    // the rules screen does not return here.
                                    DailyChallengeRoundResultsFragment.this.finishActivitySafe();
                                }
                            }
                        });
                    } else {
                        // A null game only removes the dialog and re-arms the button; no message
                        // is shown.
                        DailyChallengeRoundResultsFragment.this.removeDialog(53);
                        DailyChallengeRoundResultsFragment.this.mIgnoreButtonClicks = false;
                    }
                }
            }
        }.executePooled(new DailyChallenge[]{this.mDailyChallenge});
    }

    /**
     * Logs a round-results click with PASS or FAIL, the given family, the challenge id and its
     * goal value; it does nothing without a challenge.
     */
    private void performZTrackButtonClick(final ScrambleAnalytics$ZtFamily family) {
        if (this.mDailyChallenge != null) {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC.toString(), ScrambleAnalytics$ZtPhylum.ROUND_RESULTS.toString(), this.mSuccess ? ScrambleAnalytics$ZtClass.PASS : ScrambleAnalytics$ZtClass.FAIL, family, Integer.valueOf(this.mDailyChallenge.getId()), this.mDailyChallenge.getGoalValue(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the button whenever the fragment comes back, for example after another activity
        // or an error dialog.
        this.mIgnoreButtonClicks = false;
        if (this.mGameManager != null) {
            refreshContent();
        }
    }

    private void checkAndShowRewardDialog() {
        // The upload is attempted whether or not a dialog follows; the leaderboard manager decides
        // whether it is needed.
        if (ScrambleAppConfig.isDailyChallengeLeaderboardEnabled() && this.mGameManager != null) {
            ScrambleServices.getLeaderboardManager().uploadDailyChallengeScoreIfNecessary(getContext(), this.mDailyChallenge, this.mGameManager.getScore(0, 0));
        }
        // The dialog is posted only for a non-negative id and a loaded challenge, when not already
        // shown here and when the manager reports the challenge not yet completed.
        if (this.mDailyChallengeId >= 0 && this.mDailyChallenge != null && !this.mDidShowResultsDialog && !ScrambleServices.getDailyChallengeManager().alreadyCompletedChallenge()) {
            // Posting with a zero delay to the UI thread makes the dialog appear after onCreate
            // returns rather than during it.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrambleAnalytics$ZtFamily outcome = ScrambleAnalytics$ZtFamily.FAIL;
                    if (DailyChallengeRoundResultsFragment.this.mSuccess) {
                        outcome = ScrambleAnalytics$ZtFamily.PASS;
                        DailyChallengeManager manager = ScrambleServices.getDailyChallengeManager();
                        // On a pass, the reward dialog gets a random reward, the current streak
                        // and whether a streak reward should be shown.
                        DailyChallengeRoundResultsFragment.this.showDialog(DailyChallengeRewardDialog.newInstance(DailyChallengeRoundResultsFragment.this.mDailyChallengeId, manager.getRandomChallengeReward(), manager.getStreak(), manager.shouldPresentStreakReward(), DailyChallengeRoundResultsFragment.this.mDailyChallenge.getTheme()));
                    } else {
                        DailyChallengeRoundResultsFragment.this.showDialog(DailyChallengeFailDialog.newInstance(DailyChallengeRoundResultsFragment.this.mDailyChallenge.getDescription(DailyChallengeRoundResultsFragment.this.getContext(), true), DailyChallengeRoundResultsFragment.this.mDailyChallenge.getTheme()));
                    }
                    if (DailyChallengeRoundResultsFragment.this.mDailyChallenge != null) {
                        AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.COMPLETE_SCREEN, ScrambleAnalytics$ZtClass.VIEW, outcome, Integer.valueOf(DailyChallengeRoundResultsFragment.this.mDailyChallenge.getId()), DailyChallengeRoundResultsFragment.this.mDailyChallenge.getGoalValue(), DeviceInfo.getDeviceTrackingInfo(DailyChallengeRoundResultsFragment.this.getContext()));
                    }
                }
            }, 0);
            // Set right after posting, before the runnable runs, so a second call cannot queue
            // another dialog.
            this.mDidShowResultsDialog = true;
        }
    }

    /**
     * Needs the views bound in onCreateView and a non-null mGameManager; onResume checks the
     * latter.
     */
    public void refreshContent() {
        this.mWordsSection.refreshContent(this.mGameManager.getWordsForRound(0), this.mGameManager.getGameBoard(0));
        WFUser player1 = this.mGameManager.getPlayer1();
        int p1Score = this.mGameManager.getScore(0, 0);
        if (this.mPlayerRecap != null) {
            String playerName;
            if (player1 == null) {
                playerName = null;
            } else {
                playerName = player1.getShortDisplayName();
            }
            // The word count comes from mWordsSection after its refresh above, so the section must
            // be refreshed first.
            this.mPlayerRecap.setPlayerDetails(player1, playerName, true, p1Score, this.mWordsSection.getNumberOfWordsPlayer1Found(), 0, false);
        }
        StringBuilder scoreTextBuilder = new StringBuilder();
        // Example: a success title with score 120 and goal 100 gives the title, a newline, then
        // "120/100"; with a goal of 0 or less only "120" follows the title.
        scoreTextBuilder.append(getString(this.mSuccess ? R.string.daily_challenge_round_results_title_success : R.string.daily_challenge_round_results_title_fail)).append('\n').append(p1Score);
        int challengeGoal = this.mGameManager.getDailyChallengeGoal();
        if (challengeGoal > 0) {
            scoreTextBuilder.append('/').append(challengeGoal);
        }
        this.mHeaderScoreTextView.setText(scoreTextBuilder.toString());
        this.mHeaderWordsFoundTextView.setText(getString(R.string.Player_1_Words_Found_s, Integer.valueOf(this.mWordsSection.getNumberOfWordsPlayer1Found())));
        // The token image is visible only on a pass and removed from layout on a fail.
        this.mHeaderTokenImageView.setVisibility(this.mSuccess ? 0 : 8);
        this.mWordsSection.setAllWordsTabEnabled(false);
        if (this.mDailyChallenge == null || !ScrambleAppConfig.isDailyChallengeLeaderboardEnabled()) {
            this.mYellowButton.setText(getString(R.string.Main_Menu));
        } else {
            this.mYellowButton.setText(getString(R.string.view_leaderboard));
        }
        if (this.mDailyChallenge != null) {
            // This view event is sent on every refresh, so it is sent once per onResume.
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.ROUND_RESULTS, this.mSuccess ? ScrambleAnalytics$ZtClass.PASS : ScrambleAnalytics$ZtClass.FAIL, this.mDailyChallenge.getZTrackFamilyChallengeTypeGoalType(), Integer.valueOf(this.mDailyChallenge.getId()), this.mDailyChallenge.getGoalValue(), DeviceInfo.getDeviceTrackingInfo(getContext()));
        }
    }
}
