/*
 * Each tap reads the fragment's context and view, so the fragment must be attached when the button
 * is clicked, since getContext returns null otherwise.
 */
package com.meldelix.scramble;

import android.view.View;
import android.widget.CheckBox;

import com.meldelix.scramble.test.TaxonomyManagerFragment;

/**
 * Debug menu: drops the taxonomy settings from the DEBUG preferences and unticks the box.
 */
public class TaxonomyResetClickListener implements View.OnClickListener
{
    private final TaxonomyManagerFragment mFragment;

    public TaxonomyResetClickListener(TaxonomyManagerFragment fragment)
    {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Removing the key, rather than writing false, leaves it absent, so readers fall back to
        // their own default.
        mFragment.getContext().getSharedPreferences("DEBUG", android.content.Context.MODE_PRIVATE).edit().remove("retainTaxonomy").apply();
        // The view is null before the fragment's view is created or after it is destroyed; the
        // checkbox is then left alone.
        if (mFragment.getView() != null)
        {
            ((CheckBox)mFragment.getView().findViewById(R.id.retainTaxonomyCheckbox)).setChecked(false);
        }
    }
}
