package com.meldelix.scramble.ui.dailychallenge;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.AnimationUtils.SimpleAnimationListener;

import java.util.ArrayList;
import java.util.List;

public class DailyChallengeAnimations {

	/** How long the collected token takes to fly into place. */
	public static final long TOKEN_FLIGHT_DURATION = 600L;
	
	/**
	 * Animates the Daily Challenge token
	 * @param tokenView Token to animate. Must be an ImageView, using scale animation.
	 * @param changeImageAfterExpand Whether or not the token image will be changed after the token expands. 
	 * 							If true, call this right after the challenge has been intially set.
	 * @param maxScale How much the token should expand.
	 * @param duration How long the full animation should take.
	 * @param initialCompleteRunnable Runnable executed on animation step completion. optional.
	 * @param finalCompleteRunnable Runnable executed on full animation completion. optional.
	 */
	public static void animateDailyChallengeToken(final ImageView tokenView,
			final boolean changeImageAfterExpand,
			final float maxScale, 
			long duration, 
			final Runnable initialCompleteRunnable,
			final Runnable finalCompleteRunnable) {
		// First expand, then retract to settle in the end. Expand a bit to convey clicking.
		ArrayList<Animation> scaleAnimations = new ArrayList<Animation>();
		// With maxScale 1.4 the steps are 1.0, 1.4, 1.0, 1.1, 1.0, which gives four transitions: a
		// large bounce, then a quarter-size one.
		float scaleSteps[] = new float[]{1.0f, maxScale, 1.0f, 1.0f + (maxScale - 1.0f) / 4.0f, 1.0f};
		
		// Scale animation durations are equal among all steps.
		// Need 1 less to account for the first animation as a base.
		long scaleStepTime = duration / (scaleSteps.length - 1);
		
		// Build the scale steps.
		Point pivot = AnimationUtils.getCenterPivot(tokenView);
		// Each step starts at the scale where the previous one ended, so the chain never jumps.
		for (int i = 1; i < scaleSteps.length; i++) {
			Animation a = new ScaleAnimation(scaleSteps[i - 1], scaleSteps[i],
					scaleSteps[i - 1], scaleSteps[i],
							pivot.x, pivot.y);
			a.setDuration(scaleStepTime);
			// Holds each step's end scale until the next step starts.
			a.setFillAfter(true);
			scaleAnimations.add(a);
		}

		// Chain each step to the next one
		for (int i = 0; i < scaleAnimations.size() - 1; i++) {
			// Only the end of the first step, the full expand, may swap the image.
			final boolean skipRunnable = i != 0;
			final Animation nextAnimation = scaleAnimations.get(i + 1);
			scaleAnimations.get(i).setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (changeImageAfterExpand && !skipRunnable) {
						tokenView.setImageResource(R.drawable.daily_challenge_question);
					}
					tokenView.startAnimation(nextAnimation);
				}
			});
		}
		
		// initial step runnable
		if (initialCompleteRunnable != null) {
			final Animation stepAfterInitial = scaleAnimations.get(2);
			scaleAnimations.get(1).setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Run executable
					initialCompleteRunnable.run();
					tokenView.startAnimation(stepAfterInitial);
				}
			});
		}
		
		// Final step runnable
		if (finalCompleteRunnable != null) {
			// The loop above gives no listener to the last step, so this is its only end listener.
			scaleAnimations.get(scaleAnimations.size() - 1).setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Run executable
					finalCompleteRunnable.run();
				}
			});
		}
		
		// Start first step.
		tokenView.startAnimation(scaleAnimations.get(0));
	}
	
	/**
	 * Reveals the daily challenge reward boxes one by one.
	 * @param rewardBoxesToReveal Boxes to reveal, in order.
	 * @param restoreRunnable Executed after each box settles.
	 */
	public static void revealDailyChallengeRewardBoxes(List<ViewGroup> rewardBoxesToReveal, final Runnable restoreRunnable) {
		// Unhide the boxes gradually
		// We have to do a copy because we're removing items from the list.
		if (CollectionUtils.isEmpty(rewardBoxesToReveal)) return;
		// Each call reveals the head of the list and recurses on the rest. An empty list ends the
		// recursion, and the caller's list is never modified.
		final List<ViewGroup> copyList = new ArrayList<ViewGroup>(rewardBoxesToReveal);
		final View nextBox = copyList.remove(0);
		nextBox.setVisibility(View.VISIBLE);
		Point pivot = AnimationUtils.getCenterPivot(nextBox);
		
		AnimationSet fadeAndBurstAnim = new AnimationSet(true);
		// fade
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeAndBurstAnim.addAnimation(fadeIn);

		// scale
		Animation burstAnim = new ScaleAnimation(1, 1.25f, 1, 1.25f, pivot.x, pivot.y);
		fadeAndBurstAnim.addAnimation(burstAnim);
		fadeAndBurstAnim.setDuration(200);
		fadeAndBurstAnim.setFillAfter(true);
		
		final Animation resetAnimation = new ScaleAnimation(1.25f, 1, 1.25f, 1, pivot.x, pivot.y);
		resetAnimation.setDuration(200);
		resetAnimation.setFillAfter(true);
		
		fadeAndBurstAnim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				nextBox.startAnimation(resetAnimation);
				// repeat the process
				revealDailyChallengeRewardBoxes(copyList, restoreRunnable);
			}
		});
		
		// Execute restore runnable once this box settles
		if (restoreRunnable != null) {
			// This runs once per box, after that box shrinks back, not once after the last box.
			resetAnimation.setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					restoreRunnable.run();
				}
			});
		}
		
		nextBox.startAnimation(fadeAndBurstAnim);
	}
	
	/**
	 * Opens a box and bumps out the content.
	 * 
	 * @param box box to open
	 * @param contentView content to bump out
	 */
	public static void openRewardBox(View box, View contentView, long duration, final Runnable endRunnable) {
		// Move the box down by four times its height
		TranslateAnimation boxTranslateAnimation = new TranslateAnimation(0, 0, 0, box.getMeasuredHeight() * 4);
		boxTranslateAnimation.setInterpolator(new DecelerateInterpolator(2f));
		boxTranslateAnimation.setDuration(duration);
		boxTranslateAnimation.setFillAfter(true);

		// Rotate and translate the content out.
		int[] contentLocation = new int[2];
		contentView.getLocationOnScreen(contentLocation);
		AnimationSet contentAnimation = new AnimationSet(true);
		// The set shares its interpolator, so rotation and slide decelerate together.
		contentAnimation.setInterpolator(new DecelerateInterpolator(2f));
		
		// Rotates 150 degrees counterclockwise around a point half the content's width to its
		// left, while sliding left by its full width.
		contentAnimation.addAnimation(new RotateAnimation(0, -150, -contentView.getMeasuredWidth() / 2, 0));
		contentAnimation.addAnimation(new TranslateAnimation(0, -contentView.getMeasuredWidth(), 0, 0));
		contentAnimation.setDuration(duration);
		contentAnimation.setFillAfter(true);
		// Completion is tied to the box animation only; the content animation has the same
		// duration.
		boxTranslateAnimation.setAnimationListener(new SimpleAnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (endRunnable != null) {
					endRunnable.run();
				}
			};
		});
		
		box.startAnimation(boxTranslateAnimation);
		contentView.startAnimation(contentAnimation);
	}

	/**
	 * The collected token flies in from above while it fades in; then the collected stars come
	 * back (collectedRunnable) and the reward boxes are revealed one by one.
	 */
	public static void animateYouCollectedDCToken(ImageView keyToken, boolean isFullStreak,
			final List<ViewGroup> rewardBoxes, final Runnable collectedRunnable) {
		keyToken.setVisibility(View.VISIBLE);
		AnimationSet flight = new AnimationSet(true);
		flight.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		flight.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, isFullStreak ? -3.0f : -2.0f, Animation.RELATIVE_TO_SELF, 0));
		flight.setInterpolator(new DecelerateInterpolator());
		flight.setDuration(TOKEN_FLIGHT_DURATION);
		flight.setFillAfter(true);
		flight.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (collectedRunnable != null) {
					collectedRunnable.run();
				}
				revealDailyChallengeRewardBoxes(rewardBoxes, null);
			}
		});
		keyToken.startAnimation(flight);
	}
}
