/*
 * A switch listener that writes the switch state to the given preferences under
 * experimentBlockServer each time the state changes.
 */
package com.meldelix.scramble;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldelix.scramble.test.ExperimentManagerFragment;

/**
 * Debug menu: keeps the "block the server's experiments" choice in the DEBUG preferences.
 */
public class ExperimentCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final ExperimentManagerFragment mFragment;
    private final SharedPreferences mPrefs;

    public ExperimentCheckedListener(ExperimentManagerFragment fragment, SharedPreferences prefs)
    {
        mFragment = fragment;
        mPrefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // apply() makes the value visible to readers of the same preferences at once and writes it
        // to disk later.
        mPrefs.edit().putBoolean("experimentBlockServer", isChecked).apply();
    }
}
