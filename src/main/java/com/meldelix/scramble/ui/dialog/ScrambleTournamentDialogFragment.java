/*
 * Shows a tournament pause countdown. The tournament id comes from the builder and is saved and
 * restored across instance state. Each time the view is created, the tournament manager's pause
 * timer is started and a CountdownRunnable is posted to the UI thread. That runnable reposts
 * itself every 500 ms while the fragment is live, writing the remaining seconds into the countdown
 * text. For a matching fast-play session whose time has run out, it calls the listener's
 * positive-click callback with 124 and records a forfeit event.
 */
package com.meldelix.scramble.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Dialog showing the remaining pause time of a tournament game.
 */
public class ScrambleTournamentDialogFragment extends WFNewAlertDialogFragment {
    private static final long PAUSE_TIMER_REFRESH_MILLIS = 500;
    private static final String TOURNAMENT_ID = "tournament_id";

    long mTournamentId;

    /**
     * Required empty public constructor to recover fragment after a kill.
     * @deprecated Used by framework.  Construct with a {@link ScrambleTournamentDialogBuilder} instead.
     */
    @Deprecated
    public ScrambleTournamentDialogFragment() {
        // The id stays -1 until onCreate reads a saved value; an instance the framework creates
        // without saved state keeps -1.
        mTournamentId = -1;
    }

    public ScrambleTournamentDialogFragment(ScrambleTournamentDialogBuilder builder) {
        super(builder);
        mTournamentId = builder.mTournamentId;
    }

    /**
     * @see Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The id is restored only when saved state exists; otherwise the value set by the
            // constructor stands.
            mTournamentId = savedInstanceState.getLong(TOURNAMENT_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the id here lets a fragment recreated through the empty constructor recover it in
        // onCreate.
        outState.putLong(TOURNAMENT_ID, mTournamentId);
    }

    /**
     * @see com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment#onCreateViewPostRestoredBuilder(android.view.LayoutInflater,
     *      android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    protected View onCreateViewPostRestoredBuilder(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateViewPostRestoredBuilder(inflater, container, savedInstanceState);

        TextView textView = (TextView) v.findViewById(R.id.tvCountdown);
        // The pause timer is started before the first tick is posted, and this happens again on
        // every view creation.
        ScrambleServices.getTournamentManager().startPauseTimer(mTournamentId, false);
        ThreadUtils.runOnUiThread(new CountdownRunnable(this, textView));

        return v;
    }

    /**
     * Counts down from the time when tournament gameplay is paused.
     */
    static class CountdownRunnable implements Runnable {

        /**
         * The runnable reads the id, resources, listener and liveness from this fragment on every
         * tick.
         */
        final ScrambleTournamentDialogFragment fragment;

        private TextView mTextView;

        /**
         * Creates a countdown that writes the remaining pause time into the given text view.
         */
        public CountdownRunnable(ScrambleTournamentDialogFragment fragment, TextView textView) {
            this.fragment = fragment;
            mTextView = textView;
        }

        /**
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // When the fragment is no longer live, nothing is reposted, which ends the loop.
            if (fragment.isFragmentLive()) {
                int secondsRemaining;
                // A fast-play session whose id equals the tournament id takes its remaining time
                // from the fast-play manager; any other id asks the tournament manager.
                if (ScrambleServices.getFastPlayManager().getFastPlaySessionId() == fragment.mTournamentId) {
                    secondsRemaining = ScrambleServices.getFastPlayManager().getPauseTimeRemaining();
                } else {
                    secondsRemaining = ScrambleServices.getTournamentManager().getPauseTimeRemaining(fragment.mTournamentId);
                }
                // Above 10 seconds the rejoin text is shown; at 10 or below the forfeit text is
                // shown as HTML with negatives clamped, so -2 displays as 0.
                if (secondsRemaining > 10) {
                    mTextView.setText(fragment.getResources().getString(R.string.tournament_game_rejoin, secondsRemaining));
                } else {
                    mTextView.setText(Html.fromHtml(fragment.getResources().getString(R.string.fastplay_forfeit, Math.max(secondsRemaining, 0))));
                }
                // Only the fast-play path triggers the listener call and forfeit tracking once
                // time drops below zero; a plain tournament only updates the text.
                if (secondsRemaining < 0 && ScrambleServices.getFastPlayManager().getFastPlaySessionId() == fragment.mTournamentId) {
                    if (fragment.mDialogListener != null) {
                        fragment.mDialogListener.onPositiveButtonClicked(124, null);
                        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.GAME_ACTIONS,
                                ScrambleAnalytics.ZtKingdom.FORFEIT, ScrambleAnalytics$ZtPhylum.PAUSED,
                                ScrambleAnalytics$ZtClass.LIGHTNING_ROUND, null, null, 0, null);
                    }
                }
                // Reposting every 500 ms keeps the shown seconds within half a second of the
                // managers' values.
                ThreadUtils.runOnUiThreadDelayed(this, PAUSE_TIMER_REFRESH_MILLIS);
            }
        }
    }

}
