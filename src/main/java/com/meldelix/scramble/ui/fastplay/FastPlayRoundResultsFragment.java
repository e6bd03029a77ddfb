/*
 * Fast-play results screen. When it is created it submits the current game's score to the
 * fast-play manager and logs a result view. Back goes to the game list, clearing the activities
 * above it. The Next button, labelled for the full leaderboard, logs a click, opens the
 * leaderboard and closes this screen through the listener. The analytics calls send -1 for
 * capacity and entry fee when there is no event.
 */
package com.meldelix.scramble.ui.fastplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsFragment;

public class FastPlayRoundResultsFragment extends RoundResultsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        GameManager gameManager = ScrambleServices.getGameSession().getCurrentGameManager();
        // The score is submitted only while a current game manager exists; the view event below is
        // logged either way.
        if (gameManager != null) {
            ScrambleServices.getFastPlayManager().submitRoundScore(getContext(), gameManager.getScore(0, 0));
        }

        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND,
                ScrambleAnalytics$ZtPhylum.RESULT_SCREEN,
                ScrambleAnalytics$ZtClass.VIEW,
                null,
                String.valueOf(eventData != null ? eventData.mPlayerCapacity:-1),
                eventData != null ? eventData.mEntryFee:-1L,
                null
        );
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so back never falls through to default handling, even when buttons
        // are disabled and nothing happens.
        if (mEnableButtons && getFragmentListener() != null) {
            Context context = getContext();

            if (context != null) {
                Intent intent = new Intent(context, GameListActivity.class);
                // CLEAR_TOP brings an existing game list forward and removes the screens stacked
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        }

        return true;
    }

    @Override
    public String getNextButtonText() {
        return getSafeString(R.string.lightning_round_view_full_leaderboard);
    }

    @Override
    public void onNext() {
        // mIsClickLocked is set straight away, so a second tap before the screen changes is
        // ignored.
        if (getFragmentListener() != null && !mIsChangingActivity && !mIsClickLocked && mEnableButtons) {
            mIsClickLocked = true;
            AnalyticsTracker.getSoundManager().playSound(1018);

            Context context = getContext();
            if (context != null) {
                FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND,
                        ScrambleAnalytics$ZtPhylum.RESULT_SCREEN,
                        ScrambleAnalytics$ZtClass.CLICK,
                        null,
                        String.valueOf(eventData != null ? eventData.mPlayerCapacity:-1),
                        eventData != null ? eventData.mEntryFee:-1L,
                        null
                );
                Intent intent = new Intent(context, FastPlayLeaderboardActivity.class);
                startActivity(intent);
            }

            // The listener's onClose runs even when there was no context and the leaderboard was
            // not opened.
            getFragmentListener().onClose();
        }
    }
}
