/*
 * Builds the versus screen for a finished game. onCreate sets the layout and loads the fragment
 * that newFragment builds, which takes the entrance flag and the launching intent's
 * defending-champion extra as its arguments. On a first creation it may also start the chat screen
 * over itself, for the current game and its opponent.
 */
package com.meldelix.scramble.ui.gameend;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.GameVersusActivity;
import com.meldelix.scramble.ui.base.GameVersusFragment;
import com.meldelix.scramble.ui.chat.ChatActivity;

/**
 * The versus screen of a finished game: final scores, rematch and share. "showchat" opens the
 * chat with the opponent on top.
 */
public class GameEndActivity extends GameVersusActivity {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(getActivityLayoutId());
        loadInitialFragment();

        // A null savedState means a first creation, so the chat is not opened again when the
        // activity is recreated with saved state, such as after a rotation.
        if (savedState == null && getIntent().getBooleanExtra("showchat", false)) {
            GameManager gameManager = ScrambleServices.getGameSession().getCurrentGameManager();
            // The chat extras are read from both the game manager and its opponent, so without
            // either one no chat is started.
            if (gameManager != null && gameManager.getOpponent() != null) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("launched_chat_with_gameid", gameManager.getGameId());
                intent.putExtra("launched_chat_with_opponent_name", gameManager.getOpponent().getShortDisplayName());
                // The chat screen is told which screen launched it, by class name.
                intent.putExtra("launched_chat_from", getClass().getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.game_result_game_over);
    }

    @Override
    protected BaseFragment newFragment() {
        GameEndFragment fragment = new GameEndFragment();
        Bundle bundle = new Bundle();
        // without it the versus screen skips its entrance, and the scores and buttons never show
        bundle.putBoolean(GameVersusFragment.ARGS_SHOULD_ANIMATE_KEY, true);
        // The extra is passed on as it came, and is false when the launching intent lacks it.
        bundle.putBoolean("show_defending_champ_transition",
                getIntent().getBooleanExtra("show_defending_champ_transition", false));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldShowTokensInActionBar() {
        return false;
    }
}
