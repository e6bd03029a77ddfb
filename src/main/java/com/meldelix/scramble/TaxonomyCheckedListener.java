/*
 * Each time the box changes, it writes the box's state under the key "retainTaxonomy" in the
 * preferences it was given.
 */
package com.meldelix.scramble;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldelix.scramble.test.TaxonomyManagerFragment;

/**
 * Debug menu: keeps the "retain taxonomy" choice in the DEBUG preferences.
 */
public class TaxonomyCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final TaxonomyManagerFragment mFragment;
    private final SharedPreferences mPrefs;

    public TaxonomyCheckedListener(TaxonomyManagerFragment fragment, SharedPreferences prefs)
    {
        mFragment = fragment;
        mPrefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // apply() saves in the background, so this returns before the value reaches disk while
        // later reads in this process already see it.
        mPrefs.edit().putBoolean("retainTaxonomy", isChecked).apply();
    }
}
