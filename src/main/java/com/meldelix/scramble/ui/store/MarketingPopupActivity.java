/*
 * Hosts the marketing popup for one MarketingPopupType. newMarketingPopupIntent stores the type as
 * its ordinal. newFragment reads the ordinal back, defaulting to the first constant, and
 * initializes a MarketingPopupFragment with that type. When the fragment asks to close, the
 * activity finishes.
 */
package com.meldelix.scramble.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.BasePaymentActivity;

/**
 * Marketing popup offering packages of one kind, shown by the game list at start-up.
 */
public class MarketingPopupActivity extends BasePaymentActivity implements MarketingPopupFragment$MarketingPopupFragmentListener
{
    public static final String INTENT_ARGUMENT_KEY_TYPE = "com.meldelix.scramble.marketing.type";

    public static Intent newMarketingPopupIntent(Context context, MarketingPopupFragment$MarketingPopupType type)
    {
        Intent intent = new Intent(context, MarketingPopupActivity.class);
        // The type is stored as its ordinal, so the order of the enum constants is part of the
        // extra.
        intent.putExtra(INTENT_ARGUMENT_KEY_TYPE, type.ordinal());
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
        MarketingPopupFragment fragment = new MarketingPopupFragment();
        // A missing extra falls back to 0, the first constant, Tickets.
        int typeIndex = getIntent().getIntExtra(INTENT_ARGUMENT_KEY_TYPE, 0);
        fragment.initialize(MarketingPopupFragment$MarketingPopupType.values()[typeIndex]);
        return fragment;
    }

    @Override
    public void onClose(MarketingPopupFragment fragment)
    {
        finish();
    }
}
