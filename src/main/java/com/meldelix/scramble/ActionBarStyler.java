package com.meldelix.scramble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes a header view (the pull-to-refresh bar) look like the screen's action bar: same
 * background, same height. Screens supply the two.
 */
public abstract class ActionBarStyler {

    protected abstract Drawable getActionBarBackground(Context context);

    protected abstract int getActionBarSize(Context context);

    public void styleHeader(View header) {
        Context context = header.getContext();
        header.setBackgroundDrawable(this.getActionBarBackground(context));
        header.setMinimumHeight(this.getActionBarSize(context));
    }
}
