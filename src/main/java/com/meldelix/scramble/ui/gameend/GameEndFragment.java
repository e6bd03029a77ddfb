package com.meldelix.scramble.ui.gameend;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.ui.base.GameVersusFragment;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.motd.MatchOfTheDayRewardDialog;

/**
 * Game over on the versus screen: the play button asks for a rematch, the second button shares
 * the result. A won match of the day shows its reward first.
 */
public class GameEndFragment extends GameVersusFragment {
    @Override
    public boolean isGameOverView() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the game-over view's buttons: a rematch, and the share of the result
        mPlayButton.setText(R.string.play_again);
        mResignButton.setText(R.string.leaderboard_share_title);
        GameManager manager = ScrambleServices.getGameSession().getCurrentGameManager();
        MatchOfTheDayManager motd = ScrambleServices.getMatchOfTheDayManager();
        if (manager != null && motd.isRewardDue(manager.getGame())) {
            showDialog(MatchOfTheDayRewardDialog.newInstance(motd, manager.getGame().isRotdGame()));
        }
    }

    @Override
    public void onPlayButtonClicked() {
        GameManager manager = ScrambleServices.getGameSession().getCurrentGameManager();
        if (manager != null) {
            rematch(manager.getGame());
        }
    }

    /** On the game-over view the second button shares the result. */
    @Override
    public void onResignButtonClicked() {
        GameManager manager = ScrambleServices.getGameSession().getCurrentGameManager();
        DialogIdDialogFragment dialog = ShareImageBuilder.createGameShareDialog(getBaseActivity(), manager);
        if (manager != null && dialog != null) {
            showDialog(dialog);
        }
    }

    @Override
    protected ScrambleAnalytics$ZtPhylum getZtrackDefendingChampStatsPhylum() {
        return ScrambleAnalytics$ZtPhylum.GAME_COMPLETION;
    }
}
