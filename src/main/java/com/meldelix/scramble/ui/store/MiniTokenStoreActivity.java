/*
 * Hosts MiniTokenStoreFragment. getMiniStoreIntent stores a display name and, when given, the
 * store type and game mode as ordinals. newFragment reads them back with defaults (GenericOOT, no
 * game mode, the default coin name string) and initializes the fragment. The fragment's listener
 * calls either close this screen or replace it with the full store, opened on a tab chosen from
 * the store type.
 */
package com.meldelix.scramble.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.ui.base.BasePaymentActivity;
import com.meldelix.scramble.ui.base.BaseFragment;

/**
 * Mini token store, shown when a screen runs out of tokens, tickets or mega boosts. It can lead
 * on to the full store.
 */
public class MiniTokenStoreActivity extends BasePaymentActivity implements MiniTokenStoreFragment.MiniTokenStoreFragmentListener
{
    public static final String INTENT_ARGUMENT_KEY_NAME = "com.meldelix.scramble.ministore.name";
    public static final String INTENT_ARGUMENT_KEY_TYPE = "com.meldelix.scramble.ministore.type";
    public static final String INTENT_ARGUMENT_KEY_GAME_MODE = "com.meldelix.scramble.ministore.game_mode";

    public static Intent getMiniStoreIntent(Context context, String name, MiniTokenStoreFragment.MiniTokenStoreType type, GameManager.GameMode gameMode)
    {
        Intent intent = new Intent(context, MiniTokenStoreActivity.class);
        intent.putExtra(INTENT_ARGUMENT_KEY_NAME, name);
        // A null type or game mode is left out of the intent, and newFragment then reads its
        // absence as -1.
        if (type != null)
        {
            // The type and game mode are stored as ordinals, so reordering either enum changes
            // what an existing intent means.
            intent.putExtra(INTENT_ARGUMENT_KEY_TYPE, type.ordinal());
        }
        if (gameMode != null)
        {
            intent.putExtra(INTENT_ARGUMENT_KEY_GAME_MODE, gameMode.ordinal());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayoutId());
        loadInitialFragment();
    }

    @Override
    protected BaseFragment newFragment()
    {
        Intent intent = getIntent();
        MiniTokenStoreFragment.MiniTokenStoreType type = MiniTokenStoreFragment.MiniTokenStoreType.GenericOOT;
        // -1 means the type was not sent, so GenericOOT stays.
        int typeIndex = intent.getIntExtra(INTENT_ARGUMENT_KEY_TYPE, -1);
        if (typeIndex >= 0)
        {
            type = MiniTokenStoreFragment.MiniTokenStoreType.values()[typeIndex];
        }
        GameManager.GameMode gameMode = null;
        int modeIndex = intent.getIntExtra(INTENT_ARGUMENT_KEY_GAME_MODE, -1);
        if (modeIndex >= 0)
        {
            // The game mode stays null when the extra is absent.
            gameMode = GameManager.GameMode.values()[modeIndex];
        }

        MiniTokenStoreFragment fragment = new MiniTokenStoreFragment();
        String name = intent.getStringExtra(INTENT_ARGUMENT_KEY_NAME);
        if (name != null)
        {
            fragment.initialize(name, type, gameMode);
        }
        else
        {
            // Keeps the fragment's default coin name.
            fragment.initialize(getString(com.meldelix.scramble.R.string.token_store_default_coin_name), type, gameMode);
        }
        return fragment;
    }

    @Override
    public void onClose(MiniTokenStoreFragment fragment)
    {
        finish();
    }

    @Override
    public void onViewPackages(MiniTokenStoreFragment fragment, MiniTokenStoreFragment.MiniTokenStoreType type)
    {
        // Ticket stores open the store on its ticket tab, the others on the token tab.
        int tab = (type == MiniTokenStoreFragment.MiniTokenStoreType.GenericOOT || type == MiniTokenStoreFragment.MiniTokenStoreType.GameCompleteOOT) ? 0 : 1;
        // The values 0 and 1 match SWFStoreFragment's TAB_TOKENS and TAB_TICKETS. Example:
        // GameCompleteOOT gives 0, and any type other than the two listed gives 1.
        startActivity(SWFStoreActivity.getStoreIntent(this, tab, null, null));
        // Finishing removes the mini store, so going back from the full store doesn't return to
        // it.
        finish();
    }
}
