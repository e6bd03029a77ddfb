/*
 * Hosts the terms fragment and turns its outcome into the activity result: onClose reports
 * RESULT_OK and onCancel reports RESULT_CANCELED, and both finish the activity.
 */
package com.meldelix.scramble.ui.common;

import android.os.Bundle;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.base.BaseActivity;

public class TermsOfServiceActivity extends BaseActivity implements
        TermsOfServiceFragment.TermsOfServiceFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        // Runs after setContentView, so the layout that receives the fragment already exists.
        loadInitialFragment();
    }

    @Override
    protected TermsOfServiceFragment newFragment() {
        return new TermsOfServiceFragment();
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.tos_title);
    }
    
    @Override
    public void onClose(TermsOfServiceFragment fragment) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel(TermsOfServiceFragment fragment) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
