/*
 * Shows the settings screen. onCreate sets the layout given by getActivityLayoutId and then calls
 * loadInitialFragment, and newFragment hands the base class an OptionsFragment. The action bar
 * text comes from a string resource. If the base class has set mActionBarTitle, a long press on
 * that title starts DebugActivity.
 */
package com.meldelix.scramble.ui.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.test.DebugActivity;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;

public class OptionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayoutId());

        loadInitialFragment();

        // Nothing else opens the debug menu: a long press on the settings title does.
        if (mActionBarTitle != null) {
            mActionBarTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(OptionsActivity.this, DebugActivity.class));
                    // Returning true marks the long press as consumed, so no ordinary click is
                    // delivered for the same gesture.
                    return true;
                }
            });
        }
    }

    @Override
    protected BaseFragment newFragment() {
        return new OptionsFragment();
    }

    @Override
    public String getActionBarTitle() {
        Resources resources = getResources();
        return resources.getString(R.string.title_dashboard_optionstitle);
    }
}
