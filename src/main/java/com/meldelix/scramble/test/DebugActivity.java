/*
 * Debug screen that places a DebugFragment in its container. Its protected helpers open real game
 * screens filled with fixed test data. These cover a solo game against the coach user, a
 * tournament versus screen with the current user on both sides, and the two boost screens, each
 * shown through the base activity's showFragment.
 */
package com.meldelix.scramble.test;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.boost.BoostHelpFragment;
import com.meldelix.scramble.ui.boost.BoostSelectionFragment;
import com.meldelix.scramble.ui.gamestart.GameStartFragment;
import com.meldelix.scramble.ui.tournaments.TournamentVersusFragment;
import com.meldelix.scramble.util.SoloModeHelper;

public class DebugActivity
    extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        DebugFragment debugFragment = new DebugFragment();
        // replace removes any fragment already in the container, so only the debug fragment
        // remains.
        fragmentTransaction.replace(R.id.container_fragment, debugFragment);

        fragmentTransaction.commit();
    }

    @Override
    protected int getActionBarLayout() {
        return R.layout.actionbar_debug;
    }

    @Override
    public String getActionBarTitle() {
        return "Debug";
    }

    @Override
    protected BaseFragment newFragment() {
        // No fragment is supplied here; onCreate adds the debug fragment itself.
        return null;
    }

    protected void showSoloGame() {
        GameStartFragment gameStartFragment = new GameStartFragment();

        // Builds solo-mode game data with three random boards, each sized to the sixteen-letter
        // sample string.
        GameData gameData = GameManager.buildNewGameData(GameData$GameType.SoloMode,
                30,
                ScrambleServices.getBoardService().getRandomGameBoardStrings(3, "TOMERIASALECEBOX".length()));

        // The coach user is the opponent. The game uses the solo-mode id and -1L as its second
        // value.
        WFUser aiUser = ScrambleServices.getUserManager().getScrambleCoachUser();
        WFGame game = new WFGame(SoloModeHelper.getSoloModeId(),
                -1L,
                aiUser.getUserId(),
                aiUser.getShortDisplayName(),
                gameData,
                WFGame$WFGameCreationType.SoloMode);

        // The manager is built from the game with false and -1, then given to the start fragment
        // before it is shown.
        GameManager soloGame = ScrambleServices.getAppServices().constructGameManager(game, false, -1);
        gameStartFragment.setGameManager(soloGame);
        showFragment(gameStartFragment);
    }

    protected void showTournamentVersus() {
        // The enter and exit animations are the same slide-up animation.
        int fragmentAnimation = R.anim.vslideup;
        int fragmentExitAnimation = R.anim.vslideup;

        Bundle bundle = new Bundle();
        // Both sides use the current user's id, so the screen opens without a second player.
        bundle.putLong("com.meldelix.scramble.versus.user_id_left",
                ScrambleServices.getUserManager().getCurrentUserId());
        bundle.putLong("com.meldelix.scramble.versus.user_id_right",
                ScrambleServices.getUserManager().getCurrentUserId());
        bundle.putString("com.meldelix.scramble.versus.tournament_table_name",
                "test");
        // A tournament id of -1, round 1 and the table name "test" fill the remaining arguments.
        bundle.putLong("tournamentId", -1L);
        bundle.putInt("tournamentRound", 1);


        TournamentVersusFragment versusFragment = new TournamentVersusFragment();
        versusFragment.setArguments(bundle);

        showFragment(versusFragment, fragmentAnimation, fragmentExitAnimation);
    }

    protected void showBoostSelection() {
        Bundle bundle = new Bundle();

        // The boost selection screen gets an empty arguments bundle.
        BoostSelectionFragment boostSelectionFragment = new BoostSelectionFragment();
        boostSelectionFragment.setArguments(bundle);

        showFragment(boostSelectionFragment);
    }

    protected void showBoostHelp() {
        Bundle bundle = new Bundle();

        // The boost help screen also gets an empty arguments bundle.
        BoostHelpFragment boostHelpFragment = new BoostHelpFragment();
        boostHelpFragment.setArguments(bundle);

        showFragment(boostHelpFragment);
    }
}
