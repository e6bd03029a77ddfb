/*
 * Shows a dialog that cannot be cancelled and announces a streak reward: a box image plus a
 * message built from the reward's quantity and item name. The reward is handed in through
 * newInstance and kept in a field. It is written to the saved state and read back in both onCreate
 * and onCreateView when the field is empty. When a current daily challenge exists, a
 * streak-complete view event is logged as the view is built.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards.DailyChallengeReward;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;

public class DailyChallengeStreakDialog extends DialogIdDialogFragment {
    private static final String BUNDLE_REWARD = "reward";
    private DailyChallengeReward mReward;

    /**
     * The reward lives only in the field, not in the arguments, so after recreation it can come
     * back only through onSaveInstanceState and initRewardIfNecessary.
     */
    public static DailyChallengeStreakDialog newInstance(DailyChallengeReward reward) {
        DailyChallengeStreakDialog result = new DailyChallengeStreakDialog();
        result.mReward = reward;
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable(BUNDLE_REWARD, mReward);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        // Back presses and outside taps do not close the dialog, so the close button is the only
        // way to dismiss it.
        setCancelable(false);
        initRewardIfNecessary(savedInstanceState);

    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This is called again here because onCreateView uses mReward right away. The helper only
        // fills the field when it is still null.
        initRewardIfNecessary(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.dialog_fragment_daily_challenge_streak, container, false);

        // adjust for the size of the screen
        final View container1 = rootView.findViewById(R.id.dialog_container);
        // The title and message go through Html.fromHtml so that markup in the string resources is
        // rendered. The message adds an "s" only when the quantity is above 1: a quantity of 3
        // gives "s", and 1 gives nothing.
        DisplayUtils.adjustViewForScreen(getActivity(), container1, false);

        ((TextView) container1.findViewById(R.id.title)).setText(Html.fromHtml(getString(R.string.daily_challenges_streak_dialog_title)));
        ((ImageView) container1.findViewById(R.id.daily_challenge_item_image)).setImageResource(mReward.getBoxImage());

        ((TextView) container1.findViewById(R.id.daily_challenge_item_message)).setText(Html.fromHtml(getString(R.string.daily_challenges_streak_dialog_message, mReward.getQuantity(), mReward.getItemName(), mReward.getQuantity() > 1 ? "s" : "")));

        rootView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The current challenge is looked up from the game service's time with its offset, not
        // from the reward. It is used only to give the event its challenge id.
        DailyChallenge dailyChallenge = ScrambleServices.getDailyChallengeService().getCurrentDailyChallenge(ScrambleServices.getGameService().getCurrentTimeWithOffset());
        if (mReward != null && dailyChallenge != null) {
            AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.STREAK_COMPLETE, ScrambleAnalytics$ZtClass.VIEW, mReward.getType(), Integer.valueOf(dailyChallenge.getId()), mReward.getQuantity(), DeviceInfo.getDeviceType(getActivity()));
        }

        return rootView;
    }

    @Override
    public int getDialogId() {
        return 172;
    }

    private void initRewardIfNecessary(Bundle savedInstanceState) {
        // A reward already in the field, for example one set by newInstance, is never replaced by
        // the saved copy.
        if (mReward == null && savedInstanceState != null) {
            mReward = (DailyChallengeReward) savedInstanceState.getParcelable(BUNDLE_REWARD);
        }
    }
}
