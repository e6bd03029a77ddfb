/*
 * Hosts the store screen: the static getStoreIntent builds the launch Intent with tab, source and
 * game-mode extras, and onCreate loads the root fragment supplied by newFragment. While resumed it
 * listens for tournament state changes, checking the current state once on resume. It finishes
 * when a live tournament enters a state other than 0 or 4, unless the root payment fragment is
 * mid-purchase.
 */
package com.meldelix.scramble.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.events.tournaments.TournamentStateChangedEvent;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.BasePaymentActivity;
import com.meldelix.scramble.ui.base.BasePaymentFragment;

public class SWFStoreActivity extends BasePaymentActivity
{

    public static final String INTENT_ARGUMENT_KEY_TABS_INT = "com.meldelix.scramble.store.tab";
    public static final String INTENT_ARGUMENT_KEY_SOURCE = "com.meldelix.scramble.store.source";

    public static Intent getStoreIntent(Context context, int indexToShow, SWFStoreActivity$StoreSource storeSource, GameManager.GameMode gameMode)
    {
        // INFO: Creates and returns an Intent to be used with startActivity
        Intent intent = new Intent(context, SWFStoreActivity.class);

        // The tab index is always stored; the source and game mode are added only when known.
        intent.putExtra(INTENT_ARGUMENT_KEY_TABS_INT, indexToShow);

        if (null != storeSource)
        {
            // Enums are stored by ordinal, so the reader must map the number back with the same
            // enum constant order.
            intent.putExtra(INTENT_ARGUMENT_KEY_SOURCE, storeSource.ordinal());
        }

        // If we aren't passed a game mode, then we'll try and get it from the current game manager
        if (null == gameMode)
        {
            // With no game mode given, falls back to the current game manager's mode; if there is
            // no current manager, no game-mode extra is added.
            GameManager gameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
            if (null != gameManager)
            {
                gameMode = gameManager.getGameMode();
            }
        }

        if (null != gameMode)
        {
            intent.putExtra("com.meldelix.scramble.store.game_mode", gameMode.ordinal());
        }

        return intent;
    }

    @Override
    public String getActionBarTitle()
    {
        return getResources().getString(R.string.store_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayoutId());
        loadInitialFragment();
    }

    @Override
    protected SWFStoreFragment newFragment()
    {
        SWFStoreFragment tabFragment = new SWFStoreFragment();
        return tabFragment;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Checks the current state before registering, so a change that happened while paused is
        // still handled; a missing tournamentId extra gives -1.
        handleGameStateChange(ScrambleServices.getTournamentManager().getCurrentStateEvent(getIntent().getLongExtra("tournamentId", -1L)));
        // Registration lasts only while resumed, because onPause unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed()
    {
        LeanplumManager.getInstance().trackStoreExitToGameList();
        super.onBackPressed();
    }

    public void onEventMainThread(final TournamentStateChangedEvent event)
    {
        handleGameStateChange(event);
    }

    private void handleGameStateChange(TournamentStateChangedEvent event)
    {
        // A null state, such as when the manager has none for the id, leaves the store open.
        if (event == null)
        {
            return;
        }

        BaseFragment rootFragment = getRootFragment();
        // Only a live event counts; for example a live event with state 2 stops the store, while
        // state 0 or 4 keeps it open.
        boolean shouldStop = event.mAlive && (event.mState != 0 && event.mState != 4);
        if (shouldStop && rootFragment instanceof BasePaymentFragment)
        {
            BasePaymentFragment paymentFragment = (BasePaymentFragment)rootFragment;
            // Finishing waits while a purchase is in progress, and a root fragment that is not a
            // payment fragment never finishes the store here.
            if (!paymentFragment.isPurchasing())
            {
                finish();
            }
        }
    }
}
