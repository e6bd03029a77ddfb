/*
 * Hosts the starter pack screen. After the payment base class is set up, it uses the shared
 * activity layout and loads the fragment that newFragment supplies, a new StarterPackFragment.
 */
package com.meldelix.scramble.ui.starterpack;

import android.os.Bundle;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.BasePaymentActivity;

/**
 * Host of StarterPackFragment, started by StarterPackManager.checkAndShowStarterPack.
 */
public class StarterPackActivity extends BasePaymentActivity
{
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
        return new StarterPackFragment();
    }
}
