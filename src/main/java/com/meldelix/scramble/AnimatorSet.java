package com.meldelix.scramble;

/**
 * Plays animations together; each playTogether call adds to the ones already in the set.
 */
public class AnimatorSet extends Animator {

    public AnimatorSet() {
        super(new android.animation.AnimatorSet());
    }

    public void playTogether(Animator... animators) {
        android.animation.Animator[] items = new android.animation.Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].mAnimator;
        }
        ((android.animation.AnimatorSet) mAnimator).playTogether(items);
    }
}
