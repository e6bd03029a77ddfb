/*
 * Called on each animation frame with the wrapper, not the platform animator.
 */
package com.meldelix.scramble;

public interface AnimationUpdateListener {
    void onAnimationUpdate(AnimationWrapper animation);
}
