/*
 * Shows the player's prize after a fast-play round. The rank is passed in through newInstance,
 * saved in the instance state and restored in onCreate. onCreate also picks the reward amount by
 * comparing the rank with the event's winner count. onCreateView then builds the rank text, the
 * icon and the reward line. The Next button dismisses the dialog and logs an analytics event. When
 * there is no event data, onCreate dismisses the dialog and onCreateView returns the layout with
 * nothing filled in.
 */
package com.meldelix.scramble.ui.fastplay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.Locale;

public class FastPlayRewardDialog extends DialogIdDialogFragment implements View.OnClickListener {

    @Override
    public int getDialogId() {
        return 221;
    }

    /**
     * Bundle key under which the rank survives recreation of the dialog.
     */
    private static final String BUNDLE_KEY_RANK = "FastPlayRewardDialog.mRank";

    private int mRank;
    private int mRewardAmount;

    /**
     * The rank is put straight into the field rather than into fragment arguments, so after
     * recreation it comes back only from onSaveInstanceState.
     */
    public static FastPlayRewardDialog newInstance(int rank) {
        FastPlayRewardDialog instance = new FastPlayRewardDialog();
        instance.mRank = rank;

        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState == null) {
            outState = new Bundle();
        }

        outState.putInt(BUNDLE_KEY_RANK, mRank);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        // Nothing can be shown without an event, so the dialog closes at once;
        // dismissAllowingStateLoss works even if the state has already been saved.
        if (eventData == null) {
            dismissAllowingStateLoss();
        } else {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog);
            // Not cancelable, so the dialog closes only through the Next button.
            setCancelable(false);

            // Replaces the rank from newInstance with the saved one when the dialog is being
            // recreated.
            if (savedInstanceState != null) {
                mRank = savedInstanceState.getInt(BUNDLE_KEY_RANK);
            }

            ScrambleServices.getFastPlayManager();
            // Ranks up to the winner count take the winner reward and every other rank takes the
            // runner-up reward; with a winner count of 1, rank 1 gets mWinnerReward and rank 3
            // gets mRunnerUpReward.
            if (mRank <= eventData.mWinnerCount) {
                mRewardAmount = eventData.mWinnerReward;
            } else {
                mRewardAmount = eventData.mRunnerUpReward;
            }

            // Records that the prize screen was viewed, with capacity sent as a string and the
            // entry fee.
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND,
                    ScrambleAnalytics$ZtPhylum.PRIZE_SCREEN,
                    ScrambleAnalytics$ZtClass.VIEW,
                    null,
                    String.valueOf(eventData.mPlayerCapacity),
                    eventData.mEntryFee,
                    null
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fast_play_reward_dialog, container, false);

        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        if (eventData == null) {
            return rootView;
        }

        TextView tvRank = (TextView)rootView.findViewById(R.id.tv_rank);
        ImageView ivRank = (ImageView)rootView.findViewById(R.id.iv_rank);

        String rankText;
        int iconId;
        // Same winner test as in onCreate, so the rank text and icon agree with the chosen reward
        // amount.
        if (mRank <= (eventData.mWinnerCount)) {
            rankText = getString(R.string.lightning_round_first);
            iconId = R.drawable.lightning_round_results_trophy;
        } else {
            // A non-winning rank fills the format with the number and its ordinal suffix;
            // upper-casing with Locale.US keeps the result the same whatever the device locale.
            rankText = getString(R.string.lightning_round_rank,
                    Integer.toString(mRank),
                    RankFormatter.getOrdinalSuffix(mRank, false).toUpperCase(Locale.US));
            iconId = R.drawable.lightning_round_results_medal;
        }

        //this text is different depending whether the player is the winner
        tvRank.setText(Html.fromHtml(rankText));
        ivRank.setImageResource(iconId);

        TextView tvReward = (TextView)rootView.findViewById(R.id.tv_reward);

        // Fills the reward line with the amount chosen in onCreate, a ticket icon and the gold
        // colour.
        ScrambleUIUtils.stylizeRewardStringForTextView(tvReward, R.string.lightning_round_you_won, R.drawable.ticket, mRewardAmount, R.color.lightningGold);

        final View button = rootView.findViewById(R.id.button_next);
        button.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Only the Next button is handled; it dismisses first and then logs the event.
        if(id == R.id.button_next) {
            dismiss();
            FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND,
                    ScrambleAnalytics$ZtPhylum.PRIZE_SCREEN,
                    ScrambleAnalytics$ZtClass.VIEW,
                    null,
                    String.valueOf(eventData.mPlayerCapacity),
                    eventData.mEntryFee,
                    null
            );
        }
    }
}
