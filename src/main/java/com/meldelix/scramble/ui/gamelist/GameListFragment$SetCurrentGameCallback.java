/*
 * Receives the GameManager for a game that was made current and finishes opening it on the game
 * list fragment. Both outcomes first clear the fragment's mCreatingGame flag, and they remove
 * dialogs 53, 17 and 37 only while the fragment is still added. A failure shows the message as a
 * toast, clears the loading game and reloads the list. A success logs a view count based on the
 * game's display state and its unread chat, then passes the manager and the stored flags to
 * onGameManagerReady.
 */
package com.meldelix.scramble.ui.gamelist;

import android.widget.Toast;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFGame;

public class GameListFragment$SetCurrentGameCallback implements WFCallback<GameManager> {

   final GameListFragment fragment;
   /**
    * These flags are set by whoever creates the callback and are passed unchanged to
    * onGameManagerReady; every caller in this package passes false for all three.
    */
   private boolean mShowChat;
   private boolean mShowGame;
   private boolean mIsMotd;

    public GameListFragment$SetCurrentGameCallback(GameListFragment fragment, boolean showChat, boolean showGame, boolean isMotd) {
        this.fragment = fragment;
        this.mShowChat = showChat;
        this.mShowGame = showGame;
        this.mIsMotd = isMotd;
    }

    @Override
    public void onError(WFAppModelErrorCode errorCode, String message) {
        // The flag is reset before the isAdded check, so it is cleared even when the fragment is
        // no longer attached.
        this.fragment.mCreatingGame = false;
        // UI work uses the fragment's context and dialogs, so it is skipped entirely once the
        // fragment is detached.
        if(this.fragment.isAdded()) {
            Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
            this.fragment.removeDialog(53);
            this.fragment.removeDialog(17);
            this.fragment.removeDialog(37);
            // Clearing the loading game lets list taps open games again, and the reload then
            // refreshes the rows.
            this.fragment.clearLoadingGame();
            this.fragment.reloadData(false);
        }

    }

    @Override
    public void onComplete(GameManager manager) {
        this.fragment.mCreatingGame = false;
        if (this.fragment.isAdded()) {
            this.fragment.removeDialog(53);
            this.fragment.removeDialog(17);
            this.fragment.removeDialog(37);
            WFGame game = manager.getGame();
            // A manager without a game is handled like a failure, except that no toast is shown:
            // the loading state is cleared and the list is reloaded.
            if (game != null) {
                int unreadChatCount = game.getNumberOfUnreadChatMessages();
                // Each count is split on unread chat. For example, a MOVE_OPPONENT game with 2
                // unread messages is logged under THEIR_MOVE with the chat family, and with 0
                // unread messages it gets the no-chat family.
                switch(game.getDisplayState()) {
                    case MOVE_USER:
                    // Matchmaking games are logged the same way as the user's move.
                    case MATCHMAKING:
                        if(unreadChatCount > 0) {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.YOUR_MOVE, ScrambleAnalytics$ZtClass.VIEW, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_CHAT_SAMPLE100);
                        } else {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.YOUR_MOVE, ScrambleAnalytics$ZtClass.VIEW, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_NO_CHAT_SAMPLE100);
                        }
                        break;
                    case MOVE_OPPONENT:
                        if(unreadChatCount > 0) {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.THEIR_MOVE, ScrambleAnalytics$ZtClass.VIEW, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_CHAT_SAMPLE100);
                        } else {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.THEIR_MOVE, ScrambleAnalytics$ZtClass.VIEW, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_NO_CHAT_SAMPLE100);
                        }
                        break;
                    // These states are logged as completed-game views. A state not listed logs
                    // nothing, but the game is still opened below.
                    case UNKNOWN:
                    case HIDDEN:
                    case WON_OPPONENT:
                    case WON_USER:
                    case RESIGNED_OPPONENT:
                    case RESIGNED_USER:
                    case INVITE_DECLINED_USER:
                    case OUT_OF_SYNC:
                        if(unreadChatCount > 0) {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.COMPLETED_GAMES, ScrambleAnalytics$ZtPhylum.VIEW, (ScrambleAnalytics$ZtClass)null, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_CHAT_SAMPLE100);
                        } else {
                            AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.COMPLETED_GAMES, ScrambleAnalytics$ZtPhylum.VIEW, (ScrambleAnalytics$ZtClass)null, ScrambleAnalytics$ZtFamily.NO_EYEBALLS_NO_CHAT_SAMPLE100);
                        }
                }

                this.fragment.onGameManagerReady(manager, game, this.mShowChat, this.mShowGame, this.mIsMotd);
            } else {
                this.fragment.clearLoadingGame();
                this.fragment.reloadData(false);
            }
        }
    }
 }
