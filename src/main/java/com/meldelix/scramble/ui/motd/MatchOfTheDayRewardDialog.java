/*
 * Shows a non-cancelable reward screen after a match of the day, with the title and icon chosen
 * from the variant flag and the reward, and grants the reward when its button is pressed.
 * newInstance takes the reward from a RewardGrantHandler. The reward and flag survive recreation
 * through the saved-state bundle, while onCreate takes the handler again from the match-of-the-day
 * manager. A click grants the reward with a date-based throttle id, notifies the handler and
 * dismisses, which stops the particle effect started when the view is built.
 */
package com.meldelix.scramble.ui.motd;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ParticleEmitter;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ServiceLocator;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards.DailyChallengeReward;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.Date;

public class MatchOfTheDayRewardDialog extends DialogIdDialogFragment {
    private static final String BUNDLE_KEY_REWARD = "MatchOfTheDayRewardDialog.mReward";
    private static final String BUNDLE_KEY_IS_ROTD_GAME = "MatchOfTheDayRewardDialog.mIsRotdGame";

    /**
     * Parceled into the saved state so a recreated dialog shows and grants the same reward.
     */
    DailyChallengeReward mReward;

    /**
     * Selects the title text and the match-of-the-day type used to build the throttle id.
     */
    boolean mIsRotdGame;

    /**
     * Set by newInstance or, after recreation, from the manager; when null the grant falls back to
     * an unknown-prefixed throttle id.
     */
    RewardGrantHandler mGrantEvent;

    @Override
    public int getDialogId() {
        return 160;
    }

    /**
     * grantEvent is dereferenced here, so it must not be null; the reward is fetched once and not
     * asked for again.
     */
    public static MatchOfTheDayRewardDialog newInstance(RewardGrantHandler grantEvent,
                                                        boolean isRotdGame) {
        MatchOfTheDayRewardDialog dialog = new MatchOfTheDayRewardDialog();
        dialog.mIsRotdGame = isRotdGame;
        dialog.mReward = grantEvent.getReward(isRotdGame);
        dialog.mGrantEvent = grantEvent;
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The reward and its variant are saved; a recreated dialog takes the match of the day's
        // handler again.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(BUNDLE_KEY_REWARD, mReward);
            savedInstanceState.putBoolean(BUNDLE_KEY_IS_ROTD_GAME, mIsRotdGame);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so closing goes through the
        // button, which grants the reward.
        setCancelable(false);
        // Restores only on recreation; a fresh dialog keeps the values set in newInstance.
        if (savedInstanceState != null) {
            mReward = savedInstanceState.getParcelable(BUNDLE_KEY_REWARD);
            mIsRotdGame = savedInstanceState.getBoolean(BUNDLE_KEY_IS_ROTD_GAME);
            mGrantEvent = ScrambleServices.getMatchOfTheDayManager();
        }
    }

    private ViewGroup mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // HACK forcibly make the dialog window background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRootView = (ViewGroup) inflater.inflate(R.layout.dialog_rotd_reward_screen, container, false);

        // Must be assigned before startParticleEmitter runs, since that method clears and fills
        // this container.
        mParticleContainer = (ViewGroup) mRootView.findViewById(R.id.particle_emitter_container);

        TextView title = ((TextView) mRootView.findViewById(R.id.rotd_reward_screen_title));
        if (mIsRotdGame) {
            title.setText(R.string.ROTD_GAME_REWARD_DIALOG_TITLE);
        } else {
            title.setText(R.string.ROTD_REWARD_DIALOG_TITLE);
        }

        ImageView rewardIcon = (ImageView) mRootView.findViewById(R.id.daily_challenge_reward_icon);
        int color;
        // The same drawable id chosen here is also passed, with the quantity, to the reward-text
        // styling below.
        if (mReward.isTicketReward()) {
            color = R.drawable.ic_ticket_stroke;
            rewardIcon.setImageResource(R.drawable.ic_ticket_stroke);
        } else {
            color = R.drawable.ic_tile_stroke;
            rewardIcon.setImageResource(R.drawable.ic_tile_stroke);
        }
        TextView rewardText = ((TextView) mRootView.findViewById(R.id.daily_challenge_reward_text));
        ScrambleUIUtils.stylizeRewardStringForTextView(rewardText,
                R.string.MATCH_OF_THE_DAY_COMPLETE_REWARD_TEXT,
                color, mReward.getQuantity(),
                R.color.SD_BREEN);

        ((Button)mRootView.findViewById(R.id.rotd_reward_screen_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getSoundManager().playSound(1051);
                // The throttle id is keyed on the current date from the time service, offset
                // included, so the id changes with each formatted day.
                String currentDateString = MatchOfTheDayManager.MOTD_DATE_FORMAT.format(new Date(ServiceLocator.getTimeService().getCurrentTimeWithOffset()));
                if (mGrantEvent != null) {
                    // The handler's match-of-the-day type for this variant builds the throttle id,
                    // and onRewardGranted is called only after the grant.
                    ServiceLocator.getRewardService().grantReward(mReward, mGrantEvent.getMotdType(mIsRotdGame).buildThrottleId(currentDateString));
                    mGrantEvent.onRewardGranted();
                } else {
                    ServiceLocator.getRewardService().grantReward(mReward, "unknown-" + currentDateString);
                }
                // Dismissing triggers onDismiss, which stops the particle emitter.
                dismiss();
            }
        });

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startParticleEmitter();
            }
        });

        return mRootView;
    }

    /**
     * Stops and drops any earlier emitter and empties the container first, so a second call
     * replaces the effect instead of stacking another.
     */
    final void startParticleEmitter() {
        killParticleSystemSafely();
        mParticleContainer.removeAllViews();
        mParticleSystem = new ParticleEmitter(ScrambleApplication.getContext(),
                36, R.drawable.tile_stroke_cyan, 1500L);
        mParticleSystem.setEmitRange(0.2f, 0.4f, 240, 300);
        mParticleSystem.setSizeRange(50f, 120f);
        mParticleSystem.setLifetime(500L);
        mParticleSystem.setEmitRate(17);
        // Particles start at x 0 and 50 dp above the container origin, converted to pixels for the
        // device density.
        mParticleSystem.setStartPosition(0, DisplayUtils.dpToPx(ScrambleApplication.getContext(),
                -50));
        mParticleSystem.start(mParticleContainer, 3);
    }

    private ParticleEmitter mParticleSystem;
    private ViewGroup mParticleContainer;

    @Override
    public void onDismiss(DialogInterface dialog) {
        killParticleSystemSafely();
    }

    /**
     * Repeat calls do nothing once the field is null; errors from stop are swallowed so the
     * reference is still cleared.
     */
    private void killParticleSystemSafely() {
        if (mParticleSystem != null) {
            try {
                mParticleSystem.stop();
            } catch (Exception e) {
                // suppress
            }
            mParticleSystem = null;
        }
    }

}
