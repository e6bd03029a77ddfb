package com.meldelix.scramble;

import android.animation.ObjectAnimator;

/**
 * Animates a property of an object (e.g. a view's "alpha" or "translationX") through the values.
 */
public class ObjectAnimator2 extends Animator {

    private ObjectAnimator2(ObjectAnimator animator) {
        super(animator);
    }

    public static ObjectAnimator2 ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator2(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
