package com.meldelix.scramble.ui.common;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Grows the score a little and shrinks it back, around the given horizontal pivot (a fraction of
 * the view's width).
 */
class CountUpTextAnimation$3 implements Runnable {
    private final float mPivotX;
    private final TextView mTextView;

    CountUpTextAnimation$3(float pivotX, TextView textView) {
        mPivotX = pivotX;
        mTextView = textView;
    }

    @Override
    public void run() {
        ScaleAnimation grow = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f,
                Animation.RELATIVE_TO_SELF, mPivotX, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(150L);
        grow.setRepeatCount(1);
        grow.setRepeatMode(Animation.REVERSE);
        mTextView.startAnimation(grow);
    }
}
