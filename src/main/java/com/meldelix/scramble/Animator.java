/*
 * The base of the app's animation wrappers holds a platform animator, passes settings and start to
 * it, and turns platform listener callbacks into AnimatorListener calls on the wrapper. Subclasses
 * choose the platform type, and AnimatorSet reads its members' mAnimator to combine them.
 */
package com.meldelix.scramble;

import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

/**
 * The app's animations, over the platform's android.animation classes: listeners hear about this
 * wrapper, not the platform animator.
 */
public abstract class Animator {

    /**
     * Package-private so AnimatorSet and AnimationWrapper can reach the platform object and cast
     * it.
     */
    final android.animation.Animator mAnimator;

    Animator(android.animation.Animator animator) {
        mAnimator = animator;
    }

    /**
     * The only setter that returns the wrapper, so a duration can be chained straight into
     * start().
     */
    public Animator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setStartDelay(long delay) {
        mAnimator.setStartDelay(delay);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setTarget(Object target) {
        mAnimator.setTarget(target);
    }

    public void addListener(final AnimatorListener listener) {
        // Each call adds its own adapter, so the same listener added twice hears every event
        // twice.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(Animator.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(Animator.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(Animator.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(Animator.this);
            }
        });
    }

    public void start() {
        mAnimator.start();
    }
}
