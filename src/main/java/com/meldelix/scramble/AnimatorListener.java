/*
 * Lifecycle callbacks of an app Animator; they receive the wrapper, never the platform animator.
 */
package com.meldelix.scramble;

public interface AnimatorListener {
    void onAnimationStart(Animator animator);

    void onAnimationEnd(Animator animator);

    void onAnimationCancel(Animator animator);

    void onAnimationRepeat(Animator animator);
}
