/*
 * Builds the lobby screen for the current fast-play event and decides what happens when the player
 * taps Join. onCreateView fills the layout from the fast-play manager's event data, loads the
 * background through a callback, and wires the ticket bar, the back area and the join button. A
 * join tap reaches onPlay, which compares the ticket balance with the entry fee. It then asks the
 * host listener to show the game, to report that tickets ran out, or to refresh when there is no
 * event. mIsEnteringGame blocks repeated joins until onJoinFastPlayError clears it, and the back
 * handler reads the same flag.
 */
package com.meldelix.scramble.ui.fastplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.Callback;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager$FastPlayAssetType;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.EnergyBarView$EnergyBarDelegate;
import com.meldelix.scramble.ui.common.TicketBarView;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;

public class FastPlayLobbyFragment extends BaseFragment implements View.OnClickListener, EnergyBarView$EnergyBarDelegate {
    /**
     * Kept as a field because the drawable callback sets its background after onCreateView has
     * returned.
     */
    View mRootView;
    private TicketBarView mTicketBarView;

    /**
     * Set once a join is accepted so further taps do nothing, and cleared again by
     * onJoinFastPlayError.
     */
    private boolean mIsEnteringGame = false;

    public static FastPlayLobbyFragment newInstance() {
        FastPlayLobbyFragment instance = new FastPlayLobbyFragment();

        return instance;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fast_play_lobby_fragment, container, false);
        mRootView = rootView.findViewById(R.id.root);

        // The drawable may arrive later; a null drawable falls back to the placeholder background.
        ScrambleServices.getFastPlayManager()
                        .getFastPlayEventDrawable(TournamentFastPlayManager$FastPlayAssetType.LOBBY, new Callback<Drawable>() {
                            @Override
                            public void onCallback(Drawable drawable) {
                                if (drawable != null) {
                                    mRootView.setBackground(drawable);
                                } else {
                                    mRootView.setBackgroundResource(R.drawable.lightening_round_lobby_placeholder);
                                }
                            }
                        });

        // set up the ticket bar
        mTicketBarView = (TicketBarView)(rootView.findViewById(R.id.fastplay_ticket_bar));

        //when the user clicks the store button, they will be taken to the fastplay store page
        mTicketBarView.setDisplayMode(2);
        // Store taps come to this fragment's onClick, which opens the store activity directly.
        mTicketBarView.getStoreButton().setOnClickListener(this);
        mTicketBarView.setVisibility(View.VISIBLE);

        initializeActionBar(rootView);

        // With no event data, every text view keeps the value it was inflated with.
        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        if (eventData != null) {
            //set text
            if(!TextUtils.isEmpty(eventData.mTitle)) {
                ((TextView)rootView.findViewById(R.id.tv_title)).setText(eventData.mTitle);
            }
            // A title or description that is null or empty leaves the layout text as it is, but
            // the numeric fields are always written; for example, a runner-up count of 5 becomes
            // "5" in the players_info_2_label format.
            if(!TextUtils.isEmpty(eventData.mDescription)) {
                ((TextView)rootView.findViewById(R.id.tv_description)).setText(eventData.mDescription);
            }
            ((TextView)rootView.findViewById(R.id.tv_prize_winner_amt)).setText(String.valueOf(eventData.mWinnerReward));
            ((TextView)rootView.findViewById(R.id.tv_runner_up_info)).setText(String.format(getString(R.string.players_info_2_label),
                    String.valueOf(eventData.mRunnerUpCount)));
            ((TextView)rootView.findViewById(R.id.tv_run_up_prize_amt)).setText(String.valueOf(eventData.mRunnerUpReward));
            ((TextView)rootView.findViewById(R.id.tv_players_info)).setText(String.format(getString(R.string.players_info_label),
                    String.valueOf(eventData.mPlayerCapacity)));
            ((TextView)rootView.findViewById(R.id.tv_entry_fee_info)).setText(Html.fromHtml(getResources().getString(R.string.entry_fee_tickets_label)));
            ((TextView)rootView.findViewById(R.id.tv_entry_fee_amt)).setText(String.valueOf(eventData.mEntryFee));
        }

        // handle join button callback
        View joinNow = rootView.findViewById(R.id.button_join_now);
        // A join tap only forwards to onPlay, where all the checks are made.
        joinNow.setOnClickListener(new FastPlayLobbyJoinListener());

        return rootView;
    }

    /**
     * Uses the event title when there is one, otherwise the lightning round label, the same rule
     * as FastPlayRoundResultsActivity.getActionBarTitle.
     */
    private void initializeActionBar(View rootView) {
        String title = getSafeString(R.string.lightning_round_label);
        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        if (eventData != null && !TextUtils.isEmpty(eventData.mTitle)) {
            title = eventData.mTitle;
        }

        TextView titleView = ((TextView)rootView.findViewById(R.id.topbar_title));
        titleView.setText(title);

        View actionImageView = rootView.findViewById(R.id.topbar_back_area);
        actionImageView.setOnClickListener(new BackListener());
    }

    /**
     * Runs nothing while a join is already in progress; otherwise the entry fee must not exceed
     * the balance, so a balance of 5 with a fee of 5 enters the game, while a balance of 3 with a
     * fee of 5 takes the out-of-tickets path.
     */
    final void onPlay() {
        if(!mIsEnteringGame) {
            FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
            // No current event, so the host is asked to refresh the active event and its UI
            // instead of starting a game.
            if (eventData == null) {
                // no event found
                if (isFragmentLive() && getFragmentListener() != null) {
                    getFragmentListener().updateFastPlayActiveEventAndUI();
                }
            } else if (ScrambleServices.getUserManager().getTicketBalance() >= eventData.mEntryFee) {
                // entry fee is affordable
                mIsEnteringGame = true;
                // The flag is set before this liveness check, so later taps are ignored even if
                // the listener call below is skipped.
                if (isFragmentLive() && getFragmentListener() != null) {
                    trackLobbyJoinClick(true,eventData);
                    getFragmentListener().showGame();
                }
            } else {
                // not enough tickets for the entry fee
                if (isFragmentLive() && getFragmentListener() != null) {
                    // Plays a sound and records a failed join before the listener shows the
                    // out-of-tickets message.
                    AnalyticsTracker.getSoundManager().playSound(1018);
                    trackLobbyJoinClick(false,eventData);
                    getFragmentListener().outOfTickets(getContext().getString(R.string.energy_modal_title_tickets));
                }
            }
        }
    }

    /**
     * Clearing the flag lets the player tap Join again; the error text goes to Crashlytics, and
     * the toast uses the application context rather than the fragment's.
     */
    public void onJoinFastPlayError(String error) {
        mIsEnteringGame = false;
        Crashlytics.log(error);
        Toast.makeText(ScrambleApplication.getAppContext(), getSafeString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected FastPlayLobbyFragment$FastPlayLobbyFragmentListener getFragmentListener() {
        // Yields null when the host's listener is not the fast-play type, which is why every
        // caller checks for null.
        return super.getFragmentListener() instanceof FastPlayLobbyFragment$FastPlayLobbyFragmentListener ? (FastPlayLobbyFragment$FastPlayLobbyFragmentListener)super.getFragmentListener() : null;
    }

    protected class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isFragmentLive() && getFragmentListener() != null) {
                // Passes true only when no join is in progress.
                getFragmentListener().closeLobby(!mIsEnteringGame);
            }
        }
    }

    @Override
    public boolean shouldShowSessionM() {
        return false;
    }

    /**
     * Token taps and the delegate's store callback both go to the listener's showStore, unlike the
     * ticket bar's store button.
     */
    @Override
    public void onTokenClicked(boolean longPress) {
        if (getFragmentListener() != null) {
            getFragmentListener().showStore();
        }
    }

    @Override
    public void onSessionMClicked() {

    }

    @Override
    public void onStoreClicked() {
        if (getFragmentListener() != null) {
            getFragmentListener().showStore();
        }
    }

    protected class FastPlayLobbyJoinListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ticket bar's store button is handled; any other view is ignored, as is a tap
        // made while the fragment has no activity.
        if(v == mTicketBarView.getStoreButton()) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.startActivity(
                        SWFStoreActivity.getStoreIntent(activity, 1,
                                SWFStoreActivity$StoreSource.Lobby, GameManager.GameMode.FastPlay));
            }
        }
    }

    /**
     * Records a lobby click whose family is SUCCESS or FAIL, from the boolean, along with player
     * capacity and entry fee; it does nothing when eventData is null.
     */
    private void trackLobbyJoinClick(boolean hdfcSuccess, FastPlayEventData eventData){
        if(null != eventData) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND,
                    ScrambleAnalytics$ZtPhylum.LOBBY,
                    ScrambleAnalytics$ZtClass.CLICK,
                    hdfcSuccess ? ScrambleAnalytics$ZtFamily.SUCCESS : ScrambleAnalytics$ZtFamily.FAIL,
                    eventData.mPlayerCapacity,
                    eventData.mEntryFee,
                    null
            );
        }
    }
}
