/*
 * Wraps a platform ValueAnimator so integer animations and their per-frame listeners work in terms
 * of this class.
 */
package com.meldelix.scramble;

import android.animation.ValueAnimator;

/**
 * Runs from one value to another over time; update listeners read the progress each frame.
 */
public class AnimationWrapper extends Animator {

    /**
     * Instances come only from ofInt, which is what keeps the ValueAnimator casts below valid.
     */
    private AnimationWrapper(ValueAnimator animator) {
        super(animator);
    }

    public static AnimationWrapper ofInt(int... values) {
        return new AnimationWrapper(ValueAnimator.ofInt(values));
    }

    public void addUpdateListener(final AnimationUpdateListener listener) {
        ((ValueAnimator) mAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Hands over this wrapper, so listeners read progress through getAnimatedFraction.
                listener.onAnimationUpdate(AnimationWrapper.this);
            }
        });
    }

    /**
     * Replaces any listener given before.
     */
    public void setListener(AnimatorListener listener) {
        // This also drops listeners added through addListener, not only earlier setListener ones;
        // update listeners are kept.
        mAnimator.removeAllListeners();
        addListener(listener);
    }

    public float getAnimatedFraction() {
        return ((ValueAnimator) mAnimator).getAnimatedFraction();
    }
}
