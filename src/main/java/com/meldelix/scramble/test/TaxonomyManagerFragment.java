/*
 * Debug screen for the taxonomy. A checkbox shows and edits the "retainTaxonomy" flag in the
 * private "DEBUG" preferences. A reset button and a generate button are wired to their listeners,
 * and the generate listener is given the page's WebView.
 */
package com.meldelix.scramble.test;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.meldelix.scramble.R;
import com.meldelix.scramble.TaxonomyCheckedListener;
import com.meldelix.scramble.TaxonomyResetClickListener;
import com.meldelix.scramble.TaxonomyWebClickListener;
import com.meldelix.scramble.ui.base.BaseFragment;

public class TaxonomyManagerFragment
    extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.taxonomy_manager_fragment, container, false);

        // This is the same preferences file the experiment screen uses, kept under its own key.
        SharedPreferences prefs = this.getContext().getSharedPreferences("DEBUG", android.content.Context.MODE_PRIVATE);

        CheckBox retainTaxonomyCheckbox = (CheckBox)root.findViewById(R.id.retainTaxonomyCheckbox);
        // Retaining is off when the flag has never been stored.
        boolean retaining = prefs.getBoolean("retainTaxonomy", false);
        retainTaxonomyCheckbox.setChecked(retaining);
        retainTaxonomyCheckbox.setOnCheckedChangeListener(new TaxonomyCheckedListener(this, prefs));

        View resetTaxonomyButton = (View)root.findViewById(R.id.resetTaxonomyButton);
        // The reset listener receives only this fragment.
        resetTaxonomyButton.setOnClickListener(new TaxonomyResetClickListener(this));

        WebView webView = (WebView)root.findViewById(R.id.taxonomyWebView);
        View generateWebViewButton = (View)root.findViewById(R.id.generateWebViewButton);
        // The generate listener is handed the WebView it works with.
        generateWebViewButton.setOnClickListener(new TaxonomyWebClickListener(this, webView));

        // The web view's default font size is set to 25.
        webView.getSettings().setDefaultFontSize(25);

        return root;
    }
}
