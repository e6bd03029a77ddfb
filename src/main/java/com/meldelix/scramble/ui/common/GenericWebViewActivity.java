/*
 * Web activity whose fragment is a BaseWebFragment given the launching intent's extras as
 * arguments. A "title" extra switches to a different layout and shows an action bar with that
 * title. Without it, the default layout is used and the support action bar is hidden.
 */
package com.meldelix.scramble.ui.common;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.BaseWebActivity;
import com.meldelix.scramble.ui.base.BaseWebFragment;

public class GenericWebViewActivity extends BaseWebActivity
{
    @Override
    protected BaseFragment newFragment() {
        final BaseWebFragment baseWebFragment = new BaseWebFragment();
        baseWebFragment.setArguments(this.getIntent().getExtras());
        return baseWebFragment;
    }
    
    @Override
    protected int getActivityLayoutId() {
        if (this.getIntent().hasExtra("title")) {
            return 2130903363;
        }
        return super.getActivityLayoutId();
    }
    
    @Override
    protected void setupActionBar() {
        if (this.getIntent().hasExtra("title")) {
            super.setupActionBar();
            this.mActionBarTitle.setText((CharSequence)this.getIntent().getStringExtra("title"));
        }
        else {
            this.attemptHideSupportActionBar();
        }
    }
}
