/*
 * Runs the reward screen shown after a daily challenge: it grants the reward when its view is
 * built, animates the challenge token, then waits for the player to tap one of three boxes. The
 * first tap wins through mSelectedReward and starts a chain of callbacks. onRewardSelected moves
 * the box to the centre, onRewardBoxCentered opens it with particles, onRewardBoxOpened shows the
 * reward and the continue button, and animateStreakToken lights the newest streak star, cascading
 * over all stars on a full streak. Each callback checks that the fragment is live and attached
 * before touching views. Fields survive recreation through the saved-state bundle, and a restored
 * selection jumps to the end state through RecreateViewStateRunnable.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.ParticleSystem;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.themes.ThemeManager;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DailyChallengeRewardDialog extends DailyChallengeResultDialog
{
    private static final String BUNDLE_KEY_DC_ID = "DailyChallengeRewardDialog.mDailyChallengeId";
    private static final String BUNDLE_KEY_REWARD = "DailyChallengeRewardDialog.mReward";
    private static final String BUNDLE_KEY_STREAK_LENGTH = "DailyChallengeRewardDialog.mStreakLength";
    private static final String BUNDLE_KEY_FULL_STREAK = "DailyChallengeRewardDialog.mIsFullStreak";
    private static final String BUNDLE_KEY_SELECTED_REWARD = "DailyChallengeRewardDialog.mSelectedReward";
    private static final String BUNDLE_KEY_THEME = "DailyChallengeRewardDialog.mTheme";

    /**
     * Step 1 timing also sets the fade-ins and fade-outs, which use half of it, 750 ms.
     */
    private static final int ANIMATION_STEP_1_DURATION = 1500;
    private static final int ANIMATION_STEP_2_DURATION = 2500;
    private static final int ANIMATION_STEP_3_DURATION = 500;

    /**
     * Matches the three reward_box views added in onCreateView and sets the initial capacity of
     * mRewardBoxes.
     */
    private static final int NUMBER_OF_REWARD_BOXES = 3;

    private int mDailyChallengeId;
    private DailyChallengeRewards.DailyChallengeReward mReward;
    private int mStreakLength;
    boolean mIsFullStreak;
    private String mTheme;

    ViewGroup mRootView;
    private Button mContinueButton;
    private ViewGroup mParticleContainer;
    private ParticleSystem mParticleSystem;

    /**
     * Holds the five star views in streak order, filled once by addStars. Index streakLength - 1
     * is the star that animateStreakToken lights.
     */
    private List<ImageView> mStreakStars;
    final List<ViewGroup> mRewardBoxes = new ArrayList<ViewGroup>(NUMBER_OF_REWARD_BOXES);
    /**
     * -1 means no box has been chosen yet. Any other value is the index into mRewardBoxes of the
     * chosen box, and it is saved and restored with the dialog.
     */
    final AtomicInteger mSelectedReward = new AtomicInteger(-1);

    public static DailyChallengeRewardDialog newInstance(int dailyChallengeId, DailyChallengeRewards.DailyChallengeReward reward,
                                                         int streakLength, boolean fullStreak, String theme)
    {
        // Values go into fields, not arguments. onSaveInstanceState writes them to the bundle and
        // onCreate reads them back when the dialog is recreated.
        DailyChallengeRewardDialog instance = new DailyChallengeRewardDialog();

        instance.mDailyChallengeId = dailyChallengeId;
        instance.mReward = reward;
        instance.mStreakLength = streakLength;
        instance.mIsFullStreak = fullStreak;
        instance.mTheme = theme;

        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt(BUNDLE_KEY_DC_ID, mDailyChallengeId);
        bundle.putString(BUNDLE_KEY_THEME, mTheme);
        bundle.putParcelable(BUNDLE_KEY_REWARD, mReward);
        bundle.putInt(BUNDLE_KEY_STREAK_LENGTH, mStreakLength);
        bundle.putBoolean(BUNDLE_KEY_FULL_STREAK, mIsFullStreak);
        bundle.putInt(BUNDLE_KEY_SELECTED_REWARD, mSelectedReward.get());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Back presses and outside touches cannot close the dialog, so the continue button's
        // dismissAllowingStateLoss is the way out.
        setCancelable(false);

        if (savedInstanceState != null)
        {
            mDailyChallengeId = savedInstanceState.getInt(BUNDLE_KEY_DC_ID);
            mReward = savedInstanceState.getParcelable(BUNDLE_KEY_REWARD);
            mStreakLength = savedInstanceState.getInt(BUNDLE_KEY_STREAK_LENGTH);
            mIsFullStreak = savedInstanceState.getBoolean(BUNDLE_KEY_FULL_STREAK);
            // Defaults to -1 so a bundle without the key restores the no-selection state.
            mSelectedReward.set(savedInstanceState.getInt(BUNDLE_KEY_SELECTED_REWARD, -1));
            mTheme = savedInstanceState.getString(BUNDLE_KEY_THEME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // A transparent window background lets the no-frame layout draw over the screen behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRootView = (ViewGroup) inflater.inflate(2130903111, container, false);
        AnalyticsTracker.getSoundManager().playSound(1108);

        // The list is cleared first so a rebuilt view does not append a second set of boxes. The
        // adds keep indices 0 to 2 in layout order, which rewardIndex and the saved selection rely
        // on.
        mRewardBoxes.clear();
        mRewardBoxes.add((ViewGroup) mRootView.findViewById(R.id.reward_box_0));
        mRewardBoxes.add((ViewGroup) mRootView.findViewById(R.id.reward_box_1));
        mRewardBoxes.add((ViewGroup) mRootView.findViewById(R.id.reward_box_2));

        mParticleContainer = (ViewGroup) mRootView.findViewById(R.id.reward_particle_container);

        configureStreakFields();

        mContinueButton = (Button) mRootView.findViewById(R.id.continue_button);
        mContinueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsTracker.getSoundManager().playSound(1111);
                // Allowing state loss lets the tap close the dialog even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });

        // Adding the reward to player.
        ScrambleServices.getRewardManager().grantReward(mReward, "dc_" + mDailyChallengeId);

        int selectedRewardIndex = mSelectedReward.get();
        // A saved selection means the player already picked a box, so the view jumps to its end
        // state. The 100 ms delay lets the new views be laid out before their measured sizes and
        // screen positions are read.
        if (selectedRewardIndex >= 0)
        {
            ThreadUtils.runOnUiThreadDelayed(new RecreateViewStateRunnable(selectedRewardIndex), 100);
        }
        else
        {
            // Passed into the step 1 chain so animateYouCollectedDCToken can call it to show the
            // collected stars again; the step 1 callback hides them in the meantime.
            final Runnable starTokenFlipStreakHit = new Runnable()
            {
                @Override
                public void run()
                {
                    // Animation callbacks can arrive after the dialog is dismissed or detached, so
                    // views are only touched while it is live and attached.
                    if (isFragmentLive() && getActivity() != null)
                    {
                        // Show the collected stars
                        mRootView.findViewById(R.id.collected_stars_logo).setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.collected_stars).setVisibility(View.VISIBLE);
                    }
                }
            };

            // Step 1; animate the DC token
            DailyChallengeAnimations.animateDailyChallengeToken(
                    (ImageView) mRootView.findViewById(R.id.reward_dc_token), false, 1.5f, 1000L, null, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isFragmentLive() && getActivity() != null)
                            {
                                ImageView keyToken = (ImageView) mRootView.findViewById(R.id.you_collected_key_img);

                                DailyChallengeAnimations.animateYouCollectedDCToken(keyToken, mIsFullStreak, mRewardBoxes, starTokenFlipStreakHit);

                                // Hide star stuff to prevent weird flashing
                                mRootView.findViewById(R.id.collected_stars_logo).setVisibility(View.INVISIBLE);
                                mRootView.findViewById(R.id.collected_stars).setVisibility(View.INVISIBLE);

                                TextView newReward = (TextView) mRootView.findViewById(R.id.reward_uniqe_message);
                                // A full streak announces a new reward chest; otherwise the plain
                                // earned text is used.
                                if (mIsFullStreak)
                                {
                                    newReward.setText(ScrambleApplication.getAppContext().getString(R.string.daily_challenge_reward_new_reward_chest));
                                }
                                else
                                {
                                    newReward.setText(ScrambleApplication.getAppContext().getString(R.string.daily_challenge_reward_earned));
                                }
                                newReward.setVisibility(View.VISIBLE);
                                Animation animation = new AlphaAnimation(0, 1);
                                animation.setFillAfter(true);
                                animation.setDuration(ANIMATION_STEP_1_DURATION / 2);
                                newReward.startAnimation(animation);
                            }
                        }
                    });

            for (int i = mRewardBoxes.size() - 1; i >= 0; i--)
            {
                // A final copy per iteration, so each listener reports its own box.
                final int rewardIndex = i;
                mRewardBoxes.get(i).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // compareAndSet from -1 lets only the first tap across all three boxes
                        // select. Later taps, even on another box, do nothing.
                        if (mSelectedReward.compareAndSet(-1, rewardIndex))
                        {
                            AnalyticsTracker.getSoundManager().playSound(1109);
                            onRewardSelected(rewardIndex);
                        }
                    }
                });
            }
        }
        ThemeManager.skinViewWithThemeAssets(mRootView, mTheme, "reward");
        return mRootView;
    }

    @Override
    public int getDialogId()
    {
        return 170;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        killParticleSystemSafely();
    }

    private void configureStreakFields()
    {
        TextView contentText = (TextView) mRootView.findViewById(R.id.streak_description);
        if (mIsFullStreak)
        {
            contentText.setText(Html.fromHtml(getString(2131296620)));
        }
        else
        {
            // The text gets the number of stars still missing from a five-star streak, e.g. a
            // streak of 3 passes 2.
            contentText.setText(Html.fromHtml(getString(2131296584, 5 - mStreakLength)));
        }

        // The stars are set before any animation, which leaves the newest streak star unlit for
        // step 3.
        addStars(mStreakLength);

        TextView comencedText = (TextView) mRootView.findViewById(R.id.streak_message);
        // The second message only appears on a full streak; otherwise it is invisible but keeps
        // its space in the layout.
        if (mIsFullStreak)
        {
            comencedText.setVisibility(View.VISIBLE);
            comencedText.setText(Html.fromHtml(getString(2131296580)));
        }
        else
        {
            comencedText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds stars to the view
     *
     * @param streakLength the stars before the last star of the streak are shown as collected
     */
    private void addStars(int streakLength)
    {
        if (CollectionUtils.isEmpty(mStreakStars))
        {
            mStreakStars = new ArrayList<>();
            mStreakStars.add((ImageView) mRootView.findViewById(R.id.collected_star_0));
            mStreakStars.add((ImageView) mRootView.findViewById(R.id.collected_star_1));
            mStreakStars.add((ImageView) mRootView.findViewById(R.id.collected_star_2));
            mStreakStars.add((ImageView) mRootView.findViewById(R.id.collected_star_3));
            mStreakStars.add((ImageView) mRootView.findViewById(R.id.collected_star_4));
        }

        // Stars before index streakLength - 1 get the first image and the rest get the second. For
        // example, streakLength 3 gives stars 0 and 1 the first image and stars 2 to 4, including
        // the newest star 2, the second.
        for (int i = 0; i < mStreakStars.size(); i++)
        {
            mStreakStars.get(i).setImageResource(i < (streakLength - 1) ? 2130838186 : 2130838190);
        }
    }

    final void onRewardSelected(final int rewardIndex)
    {
        if (isFragmentLive() && getActivity() != null)
        {
            // Step 2; trigger animation of box moving to the center of the screen, then the loading of the rewards off screen
            final ViewGroup selectedRewardBox = mRewardBoxes.get(rewardIndex);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            int[] boxLocation = new int[2];
            selectedRewardBox.getLocationOnScreen(boxLocation);

            // Targets a spot centred horizontally and 45% down the screen: left = width / 2 - box
            // width / 2 and top = 0.45 * height - box height / 2. The translation is the target
            // minus the current screen position, e.g. width 1080 and a box 300 wide at x 100 give
            // 390 - 100 = 290.
            float centerX = (((float) dm.widthPixels) / 2) - (selectedRewardBox.getMeasuredWidth() / 2.0f);
            float centerY = (dm.heightPixels * 0.45f) - (selectedRewardBox.getMeasuredHeight() / 2.0f);
            float translationX = centerX - boxLocation[0];
            float translationY = centerY - boxLocation[1];

            // The box doubles in size while it moves, over the 1500 ms step 1 duration.
            selectedRewardBox.animate()
                    .translationX(translationX)
                    .translationY(translationY)
                    .scaleX(2f)
                    .scaleY(2f)
                    .setDuration(ANIMATION_STEP_1_DURATION)
                    .setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if (isFragmentLive() && getActivity() != null)
                            {
                                // The view's animator keeps its listener for later animate()
                                // calls, so the listener is removed here to keep
                                // onRewardBoxCentered from running again.
                                selectedRewardBox.animate().setListener(null);
                                onRewardBoxCentered(selectedRewardBox);
                            }
                        }
                    });

            ArrayList<View> viewsToCollapse = new ArrayList<View>();
            // Collects every visible leaf view except the moving box, the continue button and the
            // particle container, so only those stay on screen.
            buildListOfViewsToFadeOut(mRootView, selectedRewardBox, viewsToCollapse);

            // One animation instance is shared by all collected views. It fades them over 750 ms,
            // and fillAfter keeps them hidden.
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setDuration(ANIMATION_STEP_1_DURATION / 2);

            for (View view : viewsToCollapse)
            {
                view.startAnimation(fadeOutAnimation);
            }


            // Tracking needs the reward's type and quantity, so it is skipped when there is no
            // reward.
            if (mReward != null)
            {
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.NEW_DC,
                        ScrambleAnalytics$ZtPhylum.COMPLETE_SCREEN,
                        ScrambleAnalytics$ZtClass.REWARD_CLICKED,
                        mReward.getType(),
                        mDailyChallengeId,
                        mReward.getQuantity(),
                        DeviceInfo.getDeviceType(getActivity()));
            }
        }
    }

    final void onRewardBoxCentered(ViewGroup selectedRewardBox)
    {
        if (isFragmentLive() && getActivity() != null)
        {
            View outerBox = selectedRewardBox.findViewById(R.id.reward_outer_box);
            View innerBox = selectedRewardBox.findViewById(R.id.reward_inner_box);
            // Opening runs for 2500 ms and then hands over to onRewardBoxOpened, while the content
            // image and particles below start at once.
            DailyChallengeAnimations.openRewardBox(outerBox, innerBox, ANIMATION_STEP_2_DURATION, new Runnable()
            {
                @Override
                public void run()
                {
                    onRewardBoxOpened();
                }
            });

            // Show the box's content
            ImageView contentImage = (ImageView) selectedRewardBox.findViewById(R.id.reward_content_item);
            contentImage.setVisibility(View.VISIBLE);
            contentImage.setAdjustViewBounds(true);
            contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The content image is bounded by the box's measured size and keeps its aspect ratio
            // through adjustViewBounds and FIT_CENTER.
            contentImage.setMaxWidth(selectedRewardBox.getMeasuredWidth());
            contentImage.setMaxHeight(selectedRewardBox.getMeasuredHeight());
            contentImage.setImageResource(mReward.getBoxImage());

            // Pulses around the parent's centre from 1 to 1.25 and back. Repeat count 3 gives four
            // 150 ms runs, 600 ms in all, and the last reverse ends at normal size.
            Animation rewardBoxImageAnim = new ScaleAnimation(1, 1.25f, 1, 1.25f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
            rewardBoxImageAnim.setRepeatMode(ScaleAnimation.REVERSE);
            rewardBoxImageAnim.setDuration(150L);
            rewardBoxImageAnim.setRepeatCount(3);
            rewardBoxImageAnim.setFillAfter(true);
            contentImage.startAnimation(rewardBoxImageAnim);

            // Run the particle effects
            startParticleEmitter();
        }
    }

    final void onRewardBoxOpened()
    {
        if (isFragmentLive() && getActivity() != null)
        {
            View selectedRewardContainer = mRootView.findViewById(R.id.reward_selected_item_container);
            selectedRewardContainer.setVisibility(View.VISIBLE);

            ImageView rewardIcon = (ImageView) selectedRewardContainer.findViewById(R.id.reward_content_image);
            rewardIcon.setImageResource(mReward.getTextIcon());

            TextView rewardText = (TextView) selectedRewardContainer.findViewById(R.id.reward_content_text);
            rewardText.setText(Integer.toString(mReward.getQuantity()));

            // The same 500 ms fade-in drives both the reward container and the continue button, so
            // they appear together.
            AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
            fadeInAnim.setFillAfter(true);
            fadeInAnim.setDuration(ANIMATION_STEP_3_DURATION);
            selectedRewardContainer.startAnimation(fadeInAnim);

            mContinueButton.setVisibility(View.VISIBLE);
            mContinueButton.startAnimation(fadeInAnim);

            // When the fade-in ends, the sound plays and step 3 starts.
            fadeInAnim.setAnimationListener(new AnimationUtils.SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    AnalyticsTracker.getSoundManager().playSound(1110);
                    animateStreakToken();
                }
            });
        }
    }

    final void animateStreakToken()
    {
        // A zero streak has no star at index streakLength - 1, so step 3 is skipped.
        if (mStreakLength != 0 && isFragmentLive() && getActivity() != null)
        {
            // Step 3; DC token to progression token
            ImageView mapKey = mStreakStars.get(mStreakLength - 1);

            DailyChallengeAnimations.animateDailyChallengeToken(mapKey, true, 1.25f, 1000L, null, new Runnable()
            {
                @Override
                public void run()
                {
                    if (isFragmentLive() && getActivity() != null)
                    {
                        // Only a full streak cascades, starting half a token flight after this
                        // callback runs.
                        if (mIsFullStreak)
                        {
                            // Cascade!!
                            ThreadUtils.runOnUiThreadDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    rippleStreakTokens(0);
                                }
                            }, DailyChallengeAnimations.TOKEN_FLIGHT_DURATION / 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Animates the star at startingIndex and passes a callback to animateDailyChallengeToken that
     * calls this method for the next index, so the stars go one after another. The chain stops
     * once the index reaches the list size or the dialog is gone.
     */
    final void rippleStreakTokens(final int startingIndex)
    {
        int index = startingIndex;

        if (index < mStreakStars.size() && isFragmentLive() && getActivity() != null)
        {
            DailyChallengeAnimations.animateDailyChallengeToken(mStreakStars.get(index), false, 1.5f, 333L, new Runnable()
            {
                @Override
                public void run()
                {
                    rippleStreakTokens(startingIndex + 1);
                }
            }, null);
        }
    }

    /**
     * Builds a list of views that are not "mContinueButton" or "exlcudedViews" for animating out of view
     *
     * @param parent        viewgroup parent
     * @param excludedViews views to exclude, specifically the reward box which is relocating
     */
    private void buildListOfViewsToFadeOut(ViewGroup parent, View excludedViews, ArrayList<View> outsideViews)
    {
        // Walks the tree recursively. Excluded and gone groups are skipped as a whole, with all
        // their children, and only non-group views are added.
        int childCount = parent.getChildCount();
        for (int i = childCount; i >= 0; i--)
        {
            View child = parent.getChildAt(i);

            // Dont collapse the continue button, the reward box we're animating, the particle container or gone views
            if (child == null || child == mContinueButton || child == excludedViews || child == mParticleContainer || child.getVisibility() == View.GONE)
            {
                continue;
            }

            if (child instanceof ViewGroup)
            {
                buildListOfViewsToFadeOut((ViewGroup) child, excludedViews, outsideViews);
            }
            else
            {
                outsideViews.add(child);
            }
        }
    }

    private void killParticleSystemSafely()
    {
        // Exceptions from stop are swallowed and the reference is cleared, so a second call, such
        // as the one from onDismiss after startParticleEmitter, does nothing.
        if (mParticleSystem != null)
        {
            try
            {
                mParticleSystem.stop();
            }
            catch (Exception e)
            {
                // Ignored
            }
            mParticleSystem = null;
        }
    }

    private void startParticleEmitter()
    {
        // Stops any earlier emitter and empties the container so repeated calls never stack two
        // systems.
        killParticleSystemSafely();
        mParticleContainer.removeAllViews();

        mParticleSystem = new ParticleSystem(
                ScrambleApplication.getAppContext(),
                36,
                2130837912,
                2000);
        mParticleSystem.setDirection(0.2f, 0.4f, 240, 300);
        mParticleSystem.setRotationSpeed(50f, 120f);

        mParticleSystem.setFadeDuration(500);
        mParticleSystem.setGravity(Gravity.CENTER);
        // The offset is given in dp and converted to pixels for this device.
        mParticleSystem.setOffset(0, DisplayUtils.dpToPx(ScrambleApplication.getAppContext(), -50));

        mParticleSystem.start(mParticleContainer, 2);
    }

    /**
     * Rebuilds the finished state after recreation. It reruns onRewardSelected for the fades, then
     * overrides that method's animations.
     */
    class RecreateViewStateRunnable implements Runnable
    {
        int mSelectedIndex;

        RecreateViewStateRunnable(int selectedIndex) { mSelectedIndex = selectedIndex; }

        @Override
        public void run()
        {
            // Cleanly set up the views to be showing the reward item
            onRewardSelected(mSelectedIndex);

            // Nullifying deeper animation callbacks
            for (int i = mRewardBoxes.size() - 1; i >= 0; i--)
            {
                ViewGroup rewardPanel = mRewardBoxes.get(i);
                View child = rewardPanel.getChildAt(0);

                if (i == mSelectedIndex)
                {
                    // Clearing the listener keeps onRewardBoxCentered from running, so the box is
                    // not opened again; the box is then placed and scaled directly.
                    rewardPanel.animate().setListener(null);

                    // Forcing the box in the middle
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                    // Positioning the box in the middle
                    int[] boxLocation = new int[2];
                    rewardPanel.getLocationOnScreen(boxLocation);
                    float centerX = (((float) dm.widthPixels) / 2) - (rewardPanel.getMeasuredWidth() / 2);
                    float centerY = (dm.heightPixels * 0.45f) - (rewardPanel.getMeasuredHeight() / 2);
                    rewardPanel.setTranslationX(centerX);
                    rewardPanel.setTranslationY(centerY);
                    rewardPanel.setScaleX(2);
                    rewardPanel.setScaleY(2);
                }
                else
                {
                    // Nullify the rest
                    child.animate().setListener(null);
                    // Unchosen boxes are hidden outright instead of fading.
                    rewardPanel.setVisibility(View.INVISIBLE);
                }
            }

            // Make sure we're not waiting for animations
            mContinueButton.animate().setListener(null);

            // Show the reward and the continue button
            onRewardBoxOpened();
        }
    }

}
