package com.meldelix.scramble.ui.fastplay;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;

import java.util.List;

/**
 * The standings of the current lightning round event. Once they are in, the host shows the
 * player's rank above them, and the list can be shared as an image. A full board ends the event:
 * the prize is granted and shown.
 */
public class FastPlayLeaderboardFragment extends LeaderboardFragment
{
    /** The event's board is named after its session; the host passes no arguments. */
    @Override
    protected void extractArguments()
    {
        super.extractArguments();
        mLeaderboardNames = new String[] {ScrambleServices.getFastPlayManager().getLeaderboardName()};
        mFetchOnCreateView = true;
        mZTrackBoardName = "lightning_round";
        mDisableHeaderCell = true;
        mShowEmptyUi = true;
    }

    @Override
    protected LeaderboardAdapter createAdapter()
    {
        return new FastPlayLeaderboardAdapter(getContext(), this);
    }

    @Override
    protected void showRows(List<LeaderboardRow> rows)
    {
        super.showRows(rows);
        int rank = -1;
        for (LeaderboardRow row : rows)
        {
            if (row.isCurrentUser)
            {
                rank = row.mLeaderboardEntry.mGlobalRank + 1;
                break;
            }
        }
        if (rank > 0 && getActivity() instanceof FastPlayLeaderboardActivity)
        {
            TournamentFastPlayManager manager = ScrambleServices.getFastPlayManager();
            manager.setStandings(rank, rows.size());
            if (manager.claimReward())
            {
                showDialog(FastPlayRewardDialog.newInstance(rank));
            }
            // Until the event is over the rank is only a tooltip over the play again button.
            boolean eventRunning = manager.getState() != TournamentFastPlayManager.FastPlayTournamentState.GAME_OVER;
            ((FastPlayLeaderboardActivity) getActivity()).updateLeaderboardLayout(rank, eventRunning);
        }
    }

    public void onShareButtonClicked()
    {
        if (isFragmentLive() && getView() != null)
        {
            showDialog(ShareImageBuilder.createImageShareDialog(getBaseActivity(), getView()));
        }
    }
}
