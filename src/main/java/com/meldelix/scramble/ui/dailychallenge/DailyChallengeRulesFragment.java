/*
 * Shows the rules screen for one daily challenge and starts play from it. onCreateView looks up
 * the challenge by the id stored in the arguments, then wires up the energy bar, the play and
 * leaderboard buttons and the theme skin. onResume logs a view event, asks the leaderboard service
 * once for a high-score refresh and plays an intro sound at most once. Pressing play checks for
 * tokens: with tokens, a token image pulses over the play button and the game is shown when the
 * animation ends; without tokens, the host is told the player is out of tokens. Energy bar taps go
 * to the host listener, which is used only when it implements DailyChallengeRulesFragmentListener.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.EnergyBarController;
import com.meldelix.scramble.ui.common.EnergyBarView;
import com.meldelix.scramble.ui.common.EnergyBarView$EnergyBarDelegate;
import com.meldelix.scramble.ui.themes.ThemeManager;
import com.meldelix.scramble.ui.widget.DrawableButton;

/**
 * Acts as the energy bar's delegate, so the token, store and SessionM taps on the bar arrive at
 * the callbacks below.
 */
public class DailyChallengeRulesFragment extends BaseFragment implements EnergyBarView$EnergyBarDelegate {
    private DrawableButton mPlayButton;
    private View mButtonContainer;
    private TextView mRulesDescription;
    private EnergyBarController mEnergyBarController;
    private DailyChallenge mDailyChallenge;
    /**
     * Makes the high-score refresh in onResume run once per fragment instance, not on every
     * resume.
     */
    private boolean mHasRefreshedHighScore;
    ImageView mPulsingToken;
    /**
     * Once true, onResume plays no intro sound. onCreateView sets it to true ahead of time when
     * the launching intent has SHOW_LEADERBOARD set to true.
     */
    private boolean mSoundPlayed = false;
    /**
     * True from a play press that had tokens until the next onResume. While it is true,
     * leaderboard clicks are ignored, so the token animation can lead into the game without
     * another screen opening.
     */
    boolean mIsEnteringGame;

    /**
     * The id goes into the arguments rather than a field, so it is still there when the system
     * recreates the fragment and onCreateView can read it back.
     */
    public static DailyChallengeRulesFragment newInstance(int id) {
        DailyChallengeRulesFragment fragment = new DailyChallengeRulesFragment();
        Bundle args = new Bundle();
        args.putInt("daily_challenge_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = getArguments().getInt("daily_challenge_id");
        mDailyChallenge = ScrambleServices.getDailyChallengeService().getDailyChallenge(id);
        // An unknown id gives no view at all. The other fields stay unset, and onResume checks
        // mDailyChallenge for null before using it.
        if (mDailyChallenge == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.fragment_daily_challenge_rules, container, false);
        mButtonContainer = rootView.findViewById(R.id.button_container);
        mPulsingToken = (ImageView) rootView.findViewById(R.id.pulsing_token);
        mPulsingToken.setVisibility(View.GONE);
        mRulesDescription = (TextView) rootView.findViewById(R.id.description);

        EnergyBarView energyBarView = (EnergyBarView) rootView.findViewById(R.id.energy_bar);
        // onCreateView can run again on the same instance when the view is rebuilt. The controller
        // bound to the old view is torn down before a new one is made for the new view.
        if (mEnergyBarController != null) {
            mEnergyBarController.tearDown();
        }
        mEnergyBarController = new EnergyBarController(energyBarView);
        mEnergyBarController.setDelegate(this);
        mEnergyBarController.refreshUI();

        mRulesDescription.setText(mDailyChallenge.getDescription(getContext(), true));
        mPlayButton = (DrawableButton) rootView.findViewById(R.id.play);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlay();
            }
        });
        View leaderboardButton = rootView.findViewById(R.id.leaderboard);
        // When the config turns the leaderboard off, its button is hidden and never gets a click
        // listener.
        if (ScrambleAppConfig.isDailyChallengeLeaderboardEnabled()) {
            leaderboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mIsEnteringGame) {
                        AnalyticsTracker.getSoundManager().playSound(1018);
                        getFragmentListener().showLeaderboard(true);
                    }
                }
            });
        } else {
            leaderboardButton.setVisibility(View.GONE);
        }
        // When theme skinning reports true, the content container's own background is cleared.
        // setBackground exists only from Jelly Bean on, so older systems use
        // setBackgroundDrawable.
        if (ThemeManager.skinViewWithThemeAssets(rootView, mDailyChallenge.getTheme(), "rules")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.findViewById(R.id.content_container).setBackground(null);
            } else {
                rootView.findViewById(R.id.content_container).setBackgroundDrawable(null);
            }
        }

        final Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            mSoundPlayed = activity.getIntent().getBooleanExtra("SHOW_LEADERBOARD", false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the game, makes the leaderboard button
        // respond again.
        mIsEnteringGame = false;
        if (mDailyChallenge != null) {

            AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.CHALLENGE_GOAL, ScrambleAnalytics$ZtClass.VIEW, mDailyChallenge.getZTrackFamilyChallengeTypeGoalType(), Integer.valueOf(mDailyChallenge.getId()), mDailyChallenge.getGoalValue(), DeviceInfo.getDeviceTrackingInfo(getContext()));

        }
        // The refresh needs the leaderboard to be enabled and a resolved challenge, and the flag
        // is set first so it fires only once.
        if (ScrambleAppConfig.isDailyChallengeLeaderboardEnabled() && !mHasRefreshedHighScore && mDailyChallenge != null) {
            mHasRefreshedHighScore = true;
            ScrambleServices.getLeaderboardService().refreshDailyChallengeCurrentUserHighScore(getContext(), mDailyChallenge);
        }

        if (!mSoundPlayed) {
            AnalyticsTracker.getSoundManager().playSound(1059);
            mSoundPlayed = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEnergyBarController != null) {
            mEnergyBarController.tearDown();
        }
    }

    private void initializeActionBar(View rootView) {
        TextView title = ((TextView) rootView.findViewById(R.id.action_bar_title));
        title.setText(getResources().getString(R.string.daily_challenges_rules_title));

        rootView.findViewById(R.id.action_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().closeDailyChallengeRules();
            }
        });
    }

    /**
     * A successful play goes through tokenPulse, and the listener's showGame is only called when
     * that animation ends. Without tokens, the host gets the out-of-tokens message to show,
     * provided a matching listener is present.
     */
    final void onPlay() {
        if (ScrambleServices.getGameService().hasTokensForMove()) {
            mIsEnteringGame = true;
            tokenPulse();
            AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.CHALLENGE_GOAL, ScrambleAnalytics$ZtClass.CLICK_PLAY, mDailyChallenge.getZTrackFamilyChallengeTypeGoalType(), Integer.valueOf(mDailyChallenge.getId()), mDailyChallenge.getGoalValue(), DeviceInfo.getDeviceType(getContext()));

        } else if (getFragmentListener() != null) {
            AnalyticsTracker.getSoundManager().playSound(1018);
            getFragmentListener().outOfTokens(getContext().getString(R.string.want_unlimited_tokens));
        }
    }

    @Override
    protected DailyChallengeRulesFragmentListener getFragmentListener() {
        // If the host's listener is not a DailyChallengeRulesFragmentListener, this returns null,
        // which is why the callbacks below check for null.
        return super.getFragmentListener() instanceof DailyChallengeRulesFragmentListener ? (DailyChallengeRulesFragmentListener) super.getFragmentListener() : null;
    }

    @Override
    public boolean shouldShowSessionM() {
        return false;
    }

    @Override
    public void onTokenClicked(boolean isFreeTokenClicked) {
        if (getFragmentListener() != null){
            getFragmentListener().showStore();
        }
    }

    @Override
    public void onStoreClicked() {
        if (getFragmentListener() != null){
            getFragmentListener().showStore();
        }
    }

    @Override
    public void onSessionMClicked() {
        if (getFragmentListener() != null){
            getFragmentListener().showSessionM();
        }
    }

    private void tokenPulse() {
        AnalyticsTracker.getSoundManager().playSound(1051);
        Animation anim = AnimationUtils.pulseTokenAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getFragmentListener() != null) {
                    getFragmentListener().showGame();
                }
            }
        });
        // The animation starts only while the fragment is attached. If it is not, the end callback
        // never fires and showGame is not called.
        if (isAdded()) {
            // reposition the animated token image on top of the play button and start the animation
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margins place the token over the button's image in the parent's coordinates. For
            // example, with the container at left 40 and top 300, and the image at 12 and 8 inside
            // the button, the margins are 52 and 308.
            params.setMargins(mPlayButton.getImageLeft() + mButtonContainer.getLeft(), mPlayButton.getImageTop() + mButtonContainer.getTop(),
                    0, 0);
            mPulsingToken.setLayoutParams(params);
            mPulsingToken.setVisibility(View.VISIBLE);
            mPulsingToken.startAnimation(anim);
        }
    }
}
