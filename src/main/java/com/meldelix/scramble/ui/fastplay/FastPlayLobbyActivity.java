/*
 * Hosts the lightning round lobby and carries out the requests of FastPlayLobbyFragment through
 * its listener interface. showGame checks that an event is still on offer, creates a solo game,
 * switches it to FastPlay mode, takes the entry fee off the ticket balance, marks the session as
 * on the game board and opens the board screen. A creation error goes back to the lobby fragment
 * to show. Running out of tickets and the store button open the same ticket store screen.
 */
package com.meldelix.scramble.ui.fastplay;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;

/**
 * Hosts the lightning round lobby. Joining spends the event's entry fee in tickets and starts the
 * round on the board screen; without enough tickets the ticket store opens.
 */
public class FastPlayLobbyActivity extends BaseActivity implements FastPlayLobbyFragment$FastPlayLobbyFragmentListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        // Called after setContentView, so the layout is in place when the fragment from
        // newFragment is loaded.
        loadInitialFragment();
    }

    @Override
    protected BaseFragment newFragment()
    {
        return FastPlayLobbyFragment.newInstance();
    }

    /** The event may have ended: the lobby closes when none is on offer any more. */
    @Override
    public void updateFastPlayActiveEventAndUI()
    {
        // Polling is started if needed before the cached event data is checked.
        ScrambleServices.getFastPlayManager().beginPollingIfNeeded();
        if (ScrambleServices.getFastPlayManager().getEventData() == null)
        {
            finish();
        }
    }

    @Override
    public void showGame()
    {
        // Read once before the async call, so the fee charged in onComplete belongs to the event
        // the user joined, even if the manager's data changes meanwhile.
        final FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        if (eventData == null)
        {
            finish();
            return;
        }
        ScrambleServices.getGameCenter().createSoloModeGame(new WFCallback<GameManager>()
        {
            @Override
            public void onComplete(GameManager gameManager)
            {
                gameManager.setGameMode(GameManager.GameMode.FastPlay);
                // The fee is negated: an entry fee of 5 lowers the balance by 5.
                ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.EntryFee, -eventData.mEntryFee);
                // Set before the board screen starts, so the session already counts as on the
                // board when that screen opens.
                ScrambleServices.getFastPlayManager().setSessionState(TournamentFastPlayManager.FastPlayTournamentState.GAME_BOARD);
                startActivity(new Intent(FastPlayLobbyActivity.this, ScrambleGameActivity.class));
                // Back from the round goes to the results, not to the lobby.
                finish();
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage)
            {
                // Only the lobby fragment is told of the error; with any other root fragment
                // nothing is shown.
                BaseFragment fragment = getRootFragment();
                if (fragment instanceof FastPlayLobbyFragment)
                {
                    ((FastPlayLobbyFragment) fragment).onJoinFastPlayError(errorMessage);
                }
            }
        });
    }

    @Override
    public void outOfTickets(String source)
    {
        startActivity(SWFStoreActivity.getStoreIntent(this, 1, SWFStoreActivity$StoreSource.Lobby, GameManager.GameMode.FastPlay));
    }

    @Override
    public void closeLobby(boolean userCancelled)
    {
        // userCancelled makes no difference here; the lobby closes either way.
        finish();
    }

    @Override
    public void showStore()
    {
        startActivity(SWFStoreActivity.getStoreIntent(this, 1, SWFStoreActivity$StoreSource.Lobby, GameManager.GameMode.FastPlay));
    }
}
