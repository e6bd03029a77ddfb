/*
 * An AnimatorListener that delays a text change. The message captured at creation is written to
 * the base view only when the animation ends; start, repeat and cancel do nothing.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.Animator;
import com.meldelix.scramble.AnimatorListener;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Changes the label text only when the animation ends. baseView must be this package's TextView,
 * or the cast in onAnimationEnd throws.
 */
class GameListAdapter$LabelTextAnimatorListener implements AnimatorListener {
    final GameListAdapter this$0;
    final View val$baseView;
    final String val$message;

    GameListAdapter$LabelTextAnimatorListener(final GameListAdapter this$0, final View val$baseView, final String val$message) {
        super();
        this.this$0 = this$0;
        this.val$baseView = val$baseView;
        this.val$message = val$message;
    }

    /**
     * Cancelling writes nothing here; the text changes only through onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    /**
     * Each end call writes the message fixed at construction, so a later message needs a new
     * listener.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        ((TextView)this.val$baseView).setText(this.val$message);
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }
}
