/*
 * Lists the tournament tables from TournamentManager, one inflated row per table. Each row is kept
 * in a row holder, and a parallel list keeps the table by the same index. While resumed, the
 * fragment watches ticket changes to animate the ticket bar and fetches each table's weekly top
 * three from the server into a map keyed by table name, redrawing the rows when results arrive.
 * Joining a table charges the entry fee locally first, then asks TournamentManager to join and
 * opens the bracket once that finishes. On resume, a table id handed over by TournamentManager is
 * joined automatically.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.appmodel.tournaments.TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange;
import com.meldelix.scramble.datamodel.WFLeaderboardResult;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.TicketBarView;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;
import com.meldelix.scramble.ui.tournaments.dialogs.TournamentDialogSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tournament tables, one row each: entry fee, prizes, the week's top three, locked below the
 * table's level. Tapping an unlocked table joins it when the tickets cover the fee; otherwise the
 * ticket store opens. Above them the ticket bar: the tickets, the prize spinner while a spin is
 * waiting, the store.
 */
public class TournamentTablesFragment extends BaseFragment implements ScrambleGameCenter.EnergyObserver
{
    /**
     * The top-three request limit and the cap on how many users are kept.
     */
    private static final int TOP_THREE = 3;

    /**
     * Keyed by table name and filled asynchronously by fetchTopThree; a table has no entry until
     * its first answer arrives.
     */
    private final Map<String, List<WFUser>> mTopThreeMap = new HashMap<String, List<WFUser>>();
    /**
     * mRows and mTables are parallel lists: row holder i shows table i, and refreshRows relies on
     * that pairing.
     */
    private final List<TournamentTableRowViewHolder> mRows = new ArrayList<TournamentTableRowViewHolder>();
    private final List<TournamentTable> mTables = new ArrayList<TournamentTable>();
    private TicketBarView mTicketBarView;

    public Map<String, List<WFUser>> getTournamentTablesTopThreeMap()
    {
        return mTopThreeMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tournament_tables, container, false);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.tournament_tables_list);
        // The config flag picks which row holder draws every row: the new one when badges are
        // enabled, otherwise the old one.
        boolean badges = ScrambleAppConfig.isTournamentBadgeEnabled();
        mTicketBarView = (TicketBarView) view.findViewById(R.id.ticket_bar_view);
        mTicketBarView.getSpinButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner targets this fragment with request code 0, so its result comes back
                // through onActivityResult below.
                showDialog(TournamentDialogSpinner.newInstance(TournamentTablesFragment.this, 0), true);
            }
        });
        mTicketBarView.getStoreButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(SWFStoreActivity.getStoreIntent(getActivity(), 1, SWFStoreActivity$StoreSource.Lobby, null));
            }
        });
        // onCreateView can run again for the same fragment; clearing first keeps the lists from
        // holding rows of a discarded view.
        mRows.clear();
        mTables.clear();
        for (final TournamentTable table : TournamentManager.getInstance().getTournamentTables())
        {
            View row = inflater.inflate(R.layout.tournament_table_row, list, false);
            ((TextView) row.findViewById(R.id.tournament_table_entry_fee_title)).setText(Html.fromHtml(getString(R.string.tournament_entry_fee)));
            list.addView(row);
            mTables.add(table);
            mRows.add(badges ? new TournamentTableRowNewViewHolder(row, this) : new TournamentTableRowOldViewHolder(row, this));
            // Only the row's top part joins the table; the rest of the row does not react to taps.
            row.findViewById(R.id.tournament_board_top).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    joinTable(table);
                }
            });
        }
        // The first draw uses whatever top-three lists the map already holds; fresh ones redraw
        // the rows when they arrive.
        refreshRows();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // tickets that come later (a tournament's refund) show as they come; the week's top three anew
        ScrambleServices.getGameCenter().addEnergyObserver(this);
        for (TournamentTable table : mTables)
        {
            fetchTopThree(table);
        }
        mTicketBarView.refreshUI();
        // play again: the table of the tournament just left is joined once more
        String tableId = TournamentManager.getInstance().takeAutoStartTableId();
        for (TournamentTable table : mTables)
        {
            if (table.mId != null && table.mId.equals(tableId))
            {
                joinTable(table);
            }
        }
    }

    @Override
    public void onPause()
    {
        // Removed before the superclass pause, the reverse of the order used in onResume.
        ScrambleServices.getGameCenter().removeEnergyObserver(this);
        super.onPause();
    }

    @Override
    public void onTicketUpdated()
    {
        // A ticket change animates the bar, while onResume and joinTable refresh it without
        // animation.
        mTicketBarView.refreshUIWithAnimation();
    }

    @Override
    public void onEnergyUpdated()
    {
    }

    @Override
    public void onMegaInspireUpdated()
    {
    }

    @Override
    public void onMegaFreezeUpdated()
    {
    }

    @Override
    public void onEnergyTick()
    {
        mTicketBarView.refreshUIFromEnergyTicker();
    }

    /**
     * The request code is not checked, so any result delivered here refreshes the bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // the spinner closed: its prize may have brought tickets
        mTicketBarView.refreshUIWithAnimation();
    }

    final void refreshRows()
    {
        // A table is unlocked when the adjusted level is at least its unlock level, e.g. level 5
        // unlocks a table at 5 but not one at 6.
        long level = TournamentManager.getInstance().getAdjustedLevel();
        for (int i = 0; i < mRows.size(); i++)
        {
            mRows.get(i).refreshRowContent(mTables.get(i), level >= mTables.get(i).mUnlockAtLevel);
        }
    }

    final void joinTable(TournamentTable table)
    {
        // Repeats the lock test, because the auto-join in onResume can reach here without a tap; a
        // detached fragment cannot start activities.
        if (TournamentManager.getInstance().getAdjustedLevel() < table.mUnlockAtLevel || getActivity() == null)
        {
            return;
        }
        // Example: a balance of 40 against a fee of 50 opens the store and joins nothing.
        if (ScrambleServices.getTicketManager().getTicketBalance() < table.mEntryFee)
        {
            startActivity(SWFStoreActivity.getStoreIntent(getActivity(), 1, SWFStoreActivity$StoreSource.Lobby, null));
            return;
        }
        // The fee is taken from the local balance before the join request, and the bar is redrawn
        // straight after.
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.EntryFee, -table.mEntryFee);
        mTicketBarView.refreshUI();
        // The bracket opens with whatever tournament id TournamentManager holds once the join
        // completes, and only if the fragment is still attached.
        TournamentManager.getInstance().joinTable(table, new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null)
                {
                    TournamentBracketActivity.start(getActivity(), TournamentManager.getInstance().getCurrentTournamentId());
                }
            }
        });
    }

    /** The first three of the table's board this week. */
    private void fetchTopThree(final TournamentTable table)
    {
        // The board name is derived from the table's name for the current week.
        String name = ScrambleServices.getTournamentsLeaderboardManager().getTournamentLeaderboardName(table.mName,
                TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.THIS_WEEK);
        // Asks the global board for at most TOP_THREE entries as of the server clock's current
        // time, with the callback delivered on the UI thread.
        new WFGetLeaderboardRemoteServiceCommand(getContext(), name, WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Global,
                null, TOP_THREE, ScrambleServices.getServerClock().getCurrentTimeWithOffset(), new RemoteServiceCallback<WFLeaderboardResult>()
        {
            @Override
            public void onComplete(int requestId, WFLeaderboardResult result)
            {
                List<WFUser> users = new ArrayList<WFUser>();
                // Both bounds apply, and users the user center cannot supply are skipped, so the
                // list can hold fewer than three.
                for (int i = 0; i < result.mUserIds.size() && i < TOP_THREE; i++)
                {
                    WFUser user = ScrambleServices.getUserCenter().fetchGWFUser(result.mUserIds.get(i).longValue(), true);
                    if (user != null)
                    {
                        users.add(user);
                    }
                }
                // The map is updated even after the fragment has gone; only the redraw waits for a
                // live fragment.
                mTopThreeMap.put(table.mName, users);
                if (isFragmentLive())
                {
                    refreshRows();
                }
            }

            // On error the map keeps its previous entry for this table, if there was one.
            @Override
            public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
            {
            }

            @Override
            public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
                    boolean gameDbResetRequested, WFLeaderboardResult result)
            {
            }
        }).execute(ThreadMode.BackgroundThreadCallbackToUI);
    }
}
