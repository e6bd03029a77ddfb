package com.meldelix.scramble.ui.gamestart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager.GameMode;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.UserStatsType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.base.GameVersusFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameStartFragment extends GameVersusFragment
{
    /**
     * This guards against double taps. getAndSet(true) lets one press through, and later presses
     * are dropped until the flag is cleared, as showTokenStore does.
     */
    protected final AtomicBoolean mIsHandlingButtonPress = new AtomicBoolean(false);
    
    @Override
    public void setupForCurrentGame()
    {
        super.setupForCurrentGame();
        
        if (mGameManager != null)
        {
            mScoreContainer.setVisibility(View.GONE);
            
            if (mGameManager.isSoloMode())
            {
                // In solo mode the stats rows are removed from the layout. The bot tip keeps its
                // space but is not shown.
                mBotContainer.setVisibility(View.VISIBLE); 
                mBotTipText.setVisibility(View.INVISIBLE);
                
                mStatsRowOne.setVisibility(View.GONE);
                mStatsRowTwo.setVisibility(View.GONE);
                mStatsRowThree.setVisibility(View.GONE);
            }
            else
            {
                // The rows stay INVISIBLE rather than GONE so they keep their space while hidden.
                mStatsRowOne.setVisibility(View.INVISIBLE);
                mStatsRowTwo.setVisibility(View.INVISIBLE);
                mStatsRowThree.setVisibility(View.INVISIBLE);
                
                // Cached stats are drawn first, then any missing ones are fetched, and the display
                // is redrawn when the fetch completes.
                updateStatsDisplayed();
                fetchStatsIfNeeded();
            }
            
            CharSequence leftPlayerName = mLeftUserName.getText();
            CharSequence rightPlayerName = mRightUserName.getText();
            boolean weArePlayer1 = mGameManager.areWePlayer1();
            boolean isYourTurn = mGameManager.isYourTurn();
            
            mResignButton.setVisibility(View.VISIBLE);
            
            if (weArePlayer1)
            {
                // If we created the game and we're waiting for the other player to accept.
                WFGame game = mGameManager.getGame();
                // onPlayButtonClicked uses the same condition to start the game without spending a
                // token, so the token icon and the pulse view are removed here.
                if ((ScrambleAppConfig.isFreePvpPlayEnabled()
                        && mGameManager.getGameMode() == GameMode.RegularScramble)
                        || (game.isMotdLike() && game.getCreatedByUserId() == ScrambleServices.userStore().getCurrentUserId()))
                {
                    mPlayButton.setLeftDrawable(null);
                    mPulsingToken.setVisibility(View.GONE);
                }
                
                Bundle args = getArguments();
                // Arguments can be null when the fragment is created without a bundle.
                boolean isMotd = args != null 
                    && args.getBoolean("ARGS_IS_MOTD", false);
                
                // A game counts as the message of the day if the intent flagged it or its id
                // matches the one the MOTD store holds.
                if (isMotd || game.getGameId() == ScrambleServices.motdStore().getGameId())
                {
                    if(ScrambleServices.motdStore().isRematchOfTheDayToday())
                    {
                        mTitle.setText(getString(R.string.message_rematch_of_day_wait_pvp, rightPlayerName));
                    } 
                    else 
                    {
                        mTitle.setText(getString(R.string.message_waiting_for_motd_pvp, rightPlayerName));
                    }
                }
                else if (game.isLapserGame())
                {
                    mTitle.setText(getString(R.string.message_waiting_for_lapser, rightPlayerName));
                }
                else
                {
                    mTitle.setText(getString(R.string.message_waiting_for_challengee, rightPlayerName));
                }

            }
            else if (isYourTurn)
            {
                // Only the free PvP check applies here. The MOTD creator exception is tested in
                // the player-1 branch.
                if ((ScrambleAppConfig.isFreePvpPlayEnabled()
                        && mGameManager.getGameMode() == GameMode.RegularScramble))
                {
                    mPlayButton.setLeftDrawable(null);
                    mPulsingToken.setVisibility(View.GONE);
                }
                
                mResignButton.setText(getString(R.string.action_decline_int));
                mTitle.setText(getString(R.string.message_waiting_for_you_pvp, leftPlayerName));
            }
            else
            {
                mResignButton.setText(getString(R.string.action_decline_int));
                mTitle.setText(getString(R.string.message_waiting_for_rival_pvp, leftPlayerName));
                mPlayButton.setLeftDrawable(null);
                
                int yourTurnCount = ScrambleServices.gameStore().getYourTurnGameCount();
                
                // The label matches what a click will do: the next your-turn game when any exist,
                // otherwise Done, which backs out.
                if (yourTurnCount > 0)
                {
                    mPlayButton.setText(getContext().getString(R.string.button_next_game));
                }
                else
                {
                    mPlayButton.setText(getString(R.string.button_done_int));
                }
            }
        }
    }
    
    @Override
    protected void refreshUI()
    {
        updateStatsDisplayed();
    }
    
    @Override
    public boolean isGameOverView()
    {
        return false;
    }
    
    @Override
    public void onPlayButtonClicked()
    {
        // The checks run in order: not our turn, zero energy cost, free play, enough tokens, and
        // finally the store. A game that is free is never sent to the token store.
        if (mGameManager != null 
            && mEnableButtons
            && mIsHandlingButtonPress.getAndSet(true) == false)
        {
            WFGame game = mGameManager.getGame();
            
            // If it isnt our turn. show next game
            if (!mGameManager.isYourTurn())
            {
                // The count is read again at click time, because it can change after the label was
                // set.
                int yourTurnCount = ScrambleServices.gameStore().getYourTurnGameCount();
                if (yourTurnCount > 0)
                {
                    // Show the next your turn game
                    showNextGame();
                }
                else
                {
                   // Nothing left to do on the home screen, so back out
                   finishFragment();
                }
            }
            // If moves cost no energy, play for free
            else if (ScrambleAppConfig.getEnergyCostPerMove() == 0)
            {
                AnalyticsTracker.getSoundManager().playSound(1018);
                showGame();
            }
            else if ((ScrambleAppConfig.isFreePvpPlayEnabled()
                        && mGameManager.getGameMode() == GameMode.RegularScramble)
                    || (game.isMotdLike() && game.getCreatedByUserId() == ScrambleServices.userStore().getCurrentUserId()))
            {
                showGame();
            }
            // If we have enough tokens for this move, we can play
            else if (ScrambleServices.energyStore().hasTokensForMove())
            {
                // Pulse the token before starting the game
                tokenPulse();
            }
            // Otherwise, show the token purchase page
            else
            {
                // If we dont have enough tokens, put them in the store
                if (getFragmentListener() != null)
                {
                    showTokenStore();
                }
            }
        }
    }
    
    /*
     * This shows the next your turn game.
     */
    private void showNextGame()
    {
        // The lookup uses the current game id. A null result leaves the screen unchanged.
        WFGame nextGame = ScrambleServices.gameStore().getNextYourTurnGame(mGameManager.getGameId());
        // If we found a valid next game, show it
        if (nextGame != null)
        {
            // Show a progress dialog until the game is initialized
            showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(getContext(), 
                    17, getSafeString(R.string.loading_game)));
            
            // Set the game
            setCurrentGame(nextGame);
        }
    }
    
    private void showTokenStore()
    {            
        AnalyticsTracker.getSoundManager().playSound(1018);
        
        // Find the opponent
        String username = null;
        // When the opponent or the manager is missing, or the name is empty, the default opponent
        // text is passed instead.
        WFUser opponent = mGameManager == null ? null : mGameManager.getOpponent();
        if (opponent != null)
        {
            username = opponent.getShortDisplayName();
        }
        if (username != null && username.length() > 0)
        {
            getFragmentListener().outOfTokens(this, username);
        }
        else
        {
            getFragmentListener().outOfTokens(this, getContext().getString(R.string.default_opponent_text));
        }
        
        // No longer handling the button press
        mIsHandlingButtonPress.set(false);
    }
    
    @Override
    public void onResignButtonClicked()
    {
        if (mGameManager != null)
        {
            // If we created the game, then we're just quitting before accepting.
            if (mGameManager.areWePlayer1())
            {
                WFNewAlertDialogFragment.Builder resignBuilder = new WFNewAlertDialogFragment.Builder(getContext(), 
                        19);
                resignBuilder.setTitle(getSafeString(R.string.cancel));
                resignBuilder.setMessage(getSafeString(R.string.cancel_confirmation));
                resignBuilder.setNegativeButton(getSafeString(R.string.no));
                resignBuilder.setPositiveButton(getSafeString(R.string.yes));
                
                showDialog(resignBuilder.create(), true);
            }
            // Otherwise, we're resigning.
            else
            {
                // make a general modal dialog
                WFNewAlertDialogFragment.Builder dialog = new WFNewAlertDialogFragment.Builder(getContext(), 
                        147);
                dialog.setTitle(getString(R.string.action_decline));
                
                // Track the decline along with the rivalry streaks
                if (mRivalryStats != null) {
                    DefendingChampionStats stats = mRivalryStats.getMostRecentStats();
                    AnalyticsTracker.getInstance().track(
                              ScrambleAnalytics$ZtCounter.FLOWS, 
                              ZtKingdom.REMATCH, 
                              ScrambleAnalytics$ZtPhylum.DECLINE,
                              null,
                              null,
                              null,
                              stats.getCurrentUserStreak(),
                              String.valueOf(stats.getOpponentUserStreak())
                            );
                }
                
                
                final WFUser rival = mGameManager.getOpponent();
                // A missing opponent is an unrecoverable state, so all we can do at this point is to log it.
                if (rival != null)
                {
                    // The streak warning is used only when the defending champion feature is on
                    // and this is the single game with this opponent.
                    boolean isMultiGameMessaging = ScrambleAppConfig.isDefendingChampionEnabled() && 
                                                   ScrambleServices.gameStore().getGamesWithUserCount(mGameManager.getGame().getOpponentId()) == 1;
                    if (isMultiGameMessaging
                        && mRivalryStats != null
                        && mRivalryStats.getMostRecentStats().getStreak(mGameManager.getCurrentUserId()) > 0)
                    {
                        // A positive streak gets a red, formatted warning, with the opponent name
                        // filled in twice.
                        dialog.setShouldFormatMessage(true);
                        dialog.setMessageFormatColor(Color.RED);
                        dialog.setMessage(getString(R.string.defending_champion_decline_warning_message_replacement_string, rival.getShortDisplayName(), rival.getShortDisplayName()));
                    }
                    else
                    {
                        dialog.setMessage(getString(R.string.decline_game_start, rival.getShortDisplayName()));
                    }
                }
                else
                {    
                    long gameId = mGameManager.getGameId();
                    long opponentId = mGameManager.getGame().getOpponentId();
                    WFUser player1 = mGameManager.getPlayer1();
                    WFUser player2 = mGameManager.getPlayer2();
                    // An id of -1 stands in for an absent player, so the log message always
                    // builds.
                    long player1Id = (player1 != null) ? player1.getUserId() : -1;
                    long player2Id = (player2 != null) ? player2.getUserId() : -1;
                    Crashlytics.logException(new Exception("Null opponent: gid=" + gameId + ", oid=" + opponentId + ", p1=" + player1Id + ", p2=" + player2Id));
                }
                
                dialog.setNegativeButton(R.string.no);
                dialog.setPositiveButton(R.string.yes);
                dialog.setCancelable(true);
                
                showDialog(dialog.create());
            }
        }
        
    }
    
    /**
     * Tracks the back press on the challenge screen before popping off
     * the start fragment
     */
    @Override
    public boolean onBackPressed()
    {
        if (mGameManager != null)
        {
            // Back is tracked only when a game is loaded. The parent class decides whether the
            // press is consumed.
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.CHALLENGE_SCREEN, ScrambleAnalytics$ZtPhylum.BACK);
        }
        return super.onBackPressed();
    }
    
    /**
     * Shows the game if the isAdded check on the fragment passes
     */
    final void showGame()
    {
        // This can be reached from the animation callback after the fragment has been detached.
        // The guard stops the listener being called on a fragment that is gone.
        if (isAdded() && getFragmentListener() != null)
        {
            AnalyticsTracker.getInstance()
                    .track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.START_GAME_SCREEN, ScrambleAnalytics$ZtPhylum.PLAY);
            getFragmentListener().showGame(this);
        }
    }
    
    /**
     * Fetch stats, but only if we don't already have them
     */
    @SuppressWarnings("unchecked")
    private void fetchStatsIfNeeded()
    {
        WFUserStats leftPlayerStats = (mLeftPlayer == null ? null : ScrambleServices.userStore().getUserStats(mLeftPlayer.getUserId()));
        WFUserStats rightPlayerStats = (mRightPlayer == null ? null : ScrambleServices.userStore().getUserStats(mRightPlayer.getUserId()));
        if (leftPlayerStats == null || rightPlayerStats == null)
        {
            // Build a list of users who need to have their stats fetched
            List<WFUser> usersToFetch = new ArrayList<WFUser>();
            // Only players whose stats are missing are queued. The list is empty when both players
            // are null.
            if (leftPlayerStats == null && mLeftPlayer != null)
            {
                usersToFetch.add(mLeftPlayer);
            }
            if (rightPlayerStats == null && mRightPlayer != null)
            {
                usersToFetch.add(mRightPlayer);
            }
            new PooledAsyncTask<List<WFUser>, Void>() {

                @Override
                protected Void doInBackground(List<WFUser>... users)
                {
                    // This runs on a background thread and fetches every queued user in one call.
                    ScrambleServices.userStore().fetchUserStatsOnCurrentThread(users[0], false);
                    return null;
                }
                
                @Override
                protected void onPostExecute(Void result)
                {
                    // This runs on the UI thread, and updateStatsDisplayed does its own liveness
                    // check.
                    updateStatsDisplayed();
                }
                
            }.execute(usersToFetch);
        }
    }
    
    /**
     * Refreshes the display which shows score stats
     */
    final void updateStatsDisplayed()
    {
        // Dont update the display if the fragment isn't live
        if (isFragmentLive())
        {
            // Grab the stats for the current game
            WFUserStats leftPlayerStats = (mLeftPlayer == null ? null : ScrambleServices.userStore().getUserStats(mLeftPlayer.getUserId()));
            WFUserStats rightPlayerStats = (mRightPlayer == null ? null : ScrambleServices.userStore().getUserStats(mRightPlayer.getUserId()));
            
            // Update the highest game score stats
            UserStatsType type = UserStatsType.HighestGameScore;
            mStatsRowOneLabel.setText(getString(R.string.game_start_row_one));
            mStatsRowOnePlayerOne.setText(type.getDisplayStringForStats(leftPlayerStats));
            mStatsRowOnePlayerTwo.setText(type.getDisplayStringForStats(rightPlayerStats));
            
            // Update the streak stats
            type = UserStatsType.WinningStreak;
            mStatsRowTwoLabel.setText(getString(R.string.game_start_row_two));
            mStatsRowTwoPlayerOne.setText(type.getDisplayStringForStats(leftPlayerStats));
            mStatsRowTwoPlayerTwo.setText(type.getDisplayStringForStats(rightPlayerStats));
            
            // Update the fastest win stats
            type = UserStatsType.Fastest;
            mStatsRowThreeLabel.setText(getString(R.string.game_start_row_three));
            mStatsRowThreePlayerOne.setText(type.getDisplayStringForStats(leftPlayerStats));
            mStatsRowThreePlayerTwo.setText(type.getDisplayStringForStats(rightPlayerStats));
        }
    }
    
    private void tokenPulse()
    {
        AnalyticsTracker.getSoundManager().playSound(1051);
        // Both buttons are disabled for the length of the pulse, so no second action can start.
        // onAnimationEnd enables them again before opening the game.
        mPlayButton.setEnabled(false);
        mResignButton.setEnabled(false);
        final Animation pulseTokenAnim = AnimationUtils.pulseTokenAnimation();
        pulseTokenAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mPlayButton.setEnabled(true);
                mPlayButton.setClickable(true);
                mResignButton.setEnabled(true);
                mResignButton.setClickable(true);
                // The token is hidden before the game opens, so it does not linger over the
                // button.
                mPulsingToken.setVisibility(View.GONE);
                showGame();
            }
            
        });
        
        // getView() and the layout positions are only usable while the fragment is added, so the
        // check runs inside the UI-thread task.
        ThreadUtils.runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                if (isAdded())
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ViewGroup buttonGroup = (ViewGroup)getView().findViewById(R.id.button_group);
                    // The pulsing token is placed over the play button's image. The left margin
                    // adds the image's offset inside the button to the container's left. For
                    // example, an image left of 12 and a container left of 40 give a margin of 52.
                    final int px = mPlayButton.getImageLeft() + mButtonContainer.getLeft();
                    final int py = mPlayButton.getImageTop() + buttonGroup.getTop();
                    params.setMargins(px, py, 0, 0);

                    mPulsingToken.setLayoutParams(params);
                    mPulsingToken.setVisibility(View.VISIBLE);
                    mPulsingToken.startAnimation(pulseTokenAnim);
                }
            }
            
        });
    }

    @Override
    protected ZtKingdom getTrackKingdom() 
    {
        return ZtKingdom.CHALLENGE_SCREEN;
    }
}
