/*
 * Runs the tournament spinner dialog. A slot-machine animation with sound plays while the spin is
 * reported to the server; then the won prize or an error is shown, and the target fragment is
 * notified on close. onResume starts a spin through resumeSpin, which loads store packages.
 * ShowSpinCallback then calls reportSpinResults, and its ReportSpinResultsTask fills
 * mHasSpinResult and mSpinResult. Whichever comes second, the result or a call to
 * onCollectSpinResult, drives showPrize or showError. mSpinState, the prize id and the throttle id
 * tie these steps together and are the only values saved across recreation.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ServiceResponse;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.Random;

public class TournamentDialogSpinner extends TournamentDialogAbstract {
    /**
     * Rotation delay in ms, used both as the flipper runnable's period argument and as the delay
     * before its first run.
     */
    private static final int TIME_SLOT_MACHINE_ROTATION = 100;
    private static final long SPIN_SOUND_CORE_DURATION = 1_000;
    private static final String BUNDLE_SPIN_STATE = "spinState";
    private static final String BUNDLE_PRIZE_ID = "prizeId";
    private static final String BUNDLE_THROTTLE_ID = "throttleId";
    /**
     * SPIN_STATE_COMPLETE and the values above it are the finished states that onCreate restores.
     */
    private static final byte SPIN_STATE_INITIAL = 0;
    private static final byte SPIN_STATE_SPINNING = 1;
    private static final byte SPIN_STATE_COMPLETE = 2;
    private static final byte SPIN_STATE_ERROR_NO_RETRY = 3;
    private static final byte SPIN_STATE_ERROR_RETRY = 4;
    /**
     * Prize types as returned by determinePrizeType; the non-negative values match the prizeType
     * values that GrantPrizeTask acts on.
     */
    private static final int TOURNAMENT_PRIZE_UNKNOWN = -1;
    private static final int TOURNAMENT_PRIZE_TICKETS = 0;
    private static final int TOURNAMENT_PRIZE_MEGA_FREEZE = 1;
    private static final int TOURNAMENT_PRIZE_MEGA_INSPIRE = 2;
    /**
     * Drives resumeSpin and onCollectSpinResult; only showPrize and showError move it to a
     * finished state.
     */
    private byte mSpinState = SPIN_STATE_INITIAL;
    TournamentDialogSpinner$FlipperRunnable mFlipperRunnable;
    private AudioSpinRunnable mSoundRunnable;

    //Saved UI Data (InstanceState)
    private String mPrizeId = null;
    /**
     * Identifies one spin report. It is kept after an error without auto retry so the next report
     * reuses it, cleared by ReportSpinResultsTask on an auto-retry error so a fresh one is made,
     * and saved with the instance state.
     */
    String mThrottleId = null;

    //Views:
    ImageView mSlotMachineImageView;
    /**
     * Nine drawables loaded in onCreateView; index 0 is the image shown at start and after an
     * error.
     */
    Drawable[] mSlotMachineImages;
    Random mSlotMachineRandomizer;
    private TextView mStateText;
    private TextView mPrizeAmountText;
    private Button mCloseButton;

    //Saved UI Data (Service Calls)
    boolean mHasSpinResult;
    /**
     * Set together with mHasSpinResult by ReportSpinResultsTask; a null value with mHasSpinResult
     * true means the report failed.
     */
    StorePackage mSpinResult;
    /**
     * Set when collect is requested, so a result that arrives later is shown at once by
     * ReportSpinResultsTask; reset whenever a spin starts.
     */
    boolean mHasClickedCollect;
    /*
     ***********************************************************************************************
     * Factory Methods
     ***********************************************************************************************
     */

    public static DialogIdDialogFragment newInstance(Fragment target, int targetRequestCode) {
        return finalizeNewInstance(new TournamentDialogSpinner(), target, targetRequestCode, null);
    }

    /*
     ***********************************************************************************************
     * Activity Lifecycle
     ***********************************************************************************************
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the state, prize id and throttle id are saved. The result flags are not kept, so a
        // spin that was in progress is reported again after recreation.
        if (outState != null) {
            outState.putByte(BUNDLE_SPIN_STATE, this.mSpinState);
            outState.putString(BUNDLE_PRIZE_ID, this.mPrizeId);
            outState.putString(BUNDLE_THROTTLE_ID, this.mThrottleId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        //Initialize variables
        super.onCreate(savedInstanceState);
        this.mSpinState = SPIN_STATE_INITIAL;

        if (savedInstanceState != null)
        {
            final byte spinState = savedInstanceState.getByte(BUNDLE_SPIN_STATE, SPIN_STATE_INITIAL);
            // Only finished states are restored; an interrupted spin starts over
            if (spinState >= SPIN_STATE_COMPLETE) {
                this.mSpinState = spinState;
            }
            this.mPrizeId = savedInstanceState.getString(BUNDLE_PRIZE_ID);
            // Restoring the throttle id lets the restarted spin report under the same id as
            // before.
            this.mThrottleId = savedInstanceState.getString(BUNDLE_THROTTLE_ID, null);
        }

        // The dialog cannot be cancelled while a spin runs; showPrize and showError make it
        // cancellable again.
        setCancelable(false);
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        View root = inflater.inflate(2130903321, parent, false);

        View bezelContainer = root.findViewById(2131821692);

        DisplayUtils.adjustViewForScreen(getActivity(), bezelContainer, true);

        mSlotMachineRandomizer = new Random();
        mSlotMachineImages    = new Drawable[9];
        mSlotMachineImages[0] = this.getResources().getDrawable(2130838401);
        mSlotMachineImages[1] = this.getResources().getDrawable(2130838402);
        mSlotMachineImages[2] = this.getResources().getDrawable(2130838403);
        mSlotMachineImages[3] = this.getResources().getDrawable(2130838404);
        mSlotMachineImages[4] = this.getResources().getDrawable(2130838405);
        mSlotMachineImages[5] = this.getResources().getDrawable(2130838406);
        mSlotMachineImages[6] = this.getResources().getDrawable(2130838407);
        mSlotMachineImages[7] = this.getResources().getDrawable(2130838408);
        mSlotMachineImages[8] = this.getResources().getDrawable(2130838409);

        mSlotMachineImageView = (ImageView) root.findViewById(2131821696);
        // Starts on the idle image; showError sets it back.
        mSlotMachineImageView.setImageDrawable(mSlotMachineImages[0]);

        mStateText = (TextView) root.findViewById(2131821697);
        mPrizeAmountText = (TextView) root.findViewById(2131821695);
        mCloseButton = (Button) root.findViewById(2131821691);


        this.mCloseButton.setOnClickListener(new TournamentDialogSpinnerCloseButtonOnClickListener(this));

        return root;
    }

    /**
     * Handles a collect or retry request, and ReportSpinResultsTask calls it again once a pending
     * result arrives. A retryable error restarts the spin and a finished state closes the dialog.
     * During a spin, a known result is shown as a prize, which also credits it, or as an error.
     */
    final void onCollectSpinResult() {
        this.mHasClickedCollect = true;

        if (this.mSpinState == SPIN_STATE_ERROR_RETRY) {
            this.resumeSpin(true);
        }
        else if (this.mSpinState == SPIN_STATE_COMPLETE || this.mSpinState == SPIN_STATE_ERROR_NO_RETRY) {
            this.closeDialog();
        }
        else {
            if (this.mHasSpinResult) {
                if (this.mSpinResult == null) {
                    this.showError();
                }
                else {
                    this.showPrize(this.mSpinResult, true);
                }
            }
            else {
                // The result is still pending; it is shown once it arrives
                this.mStateText.setText(getString(2131297230));
                this.mCloseButton.setText(getString(2131296879));
            }
        }
    }

    final void reportSpinResults() {
        // A throttle id is created from System.currentTimeMillis() only when none exists, so a
        // retry after a non-auto error and a restored spin both report under the old id.
        if (TextUtils.isEmpty(this.mThrottleId)) {
            this.mThrottleId = String.valueOf(System.currentTimeMillis());
        }

        new ReportSpinResultsTask(this).executePooled(this.mThrottleId);
    }

    /**
     * Applies a won prize to local balances. A known type starts GrantPrizeTask, while an unknown
     * one refreshes the token count from the server and logs an invalid-reward counter.
     */
    private void updateLocalInventoryBalance(int prizeType, int prizeAmount) {
        if (prizeType == TOURNAMENT_PRIZE_UNKNOWN) {
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.BackgroundThread, true);
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.PERFORMANCE, ScrambleAnalytics.ZtKingdom.ERROR,
                    ScrambleAnalytics$ZtPhylum.SPINNER_OOPS, ScrambleAnalytics$ZtClass.REPORT_SPIN_RESULTS_STORE_PRODUCT_NOT_VALID_REWARD,
                    null, null, 0L, null);
        }
        else {
            new GrantPrizeTask(this, prizeType, prizeAmount).executePooled();
        }
    }

    /**
     * Runs on the report task's background thread. Returns true only for a precondition-failed
     * response whose error message parses as JSON with "error" equal to "auto", ignoring case;
     * that JSON also updates the last spin time. Null responses, other errors, empty messages and
     * parse failures all return false.
     */
    final boolean handleErrorResponse(ServiceResponse response) {
        boolean retry = false;

        if ((response != null) && response.isPreconditionFailError()) {
            final String errorMessage = response.getErrorMessage();
            if (TextUtils.isEmpty(errorMessage) == false) {
                try {
                    final JsonObject responseData = JsonUtils.parseObject(errorMessage);
                    this.updateLastSpinTime(responseData);
                    retry = "auto".equalsIgnoreCase(JsonUtils.getString(responseData, "error"));
                }
                catch (Exception ex) {
                    // A malformed error payload is treated as no retry
                }
            }
        }

        return retry;
    }

    /**
     * A null object or a missing last_spin_update field records 0 as the last spin time.
     */
    final void updateLastSpinTime(JsonObject responseData) {
        final long lastSpinTime = (responseData != null)
                ? JsonUtils.getLong(responseData, "last_spin_update", 0L)
                : 0;

        ScrambleServices.getSpinnerManager().updateLastSpinTime(lastSpinTime);
    }

    /**
     * Returns the store package named by rewarded_package. It returns null, after logging a
     * distinct counter, when the data is null, the store does not know the package, or the package
     * has no reward item.
     */
    final StorePackage determineReward(JsonObject responseData) {
        StorePackage spinReward = null;
        if (responseData == null) {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.PERFORMANCE, ScrambleAnalytics.ZtKingdom.ERROR,
                    ScrambleAnalytics$ZtPhylum.SPINNER_OOPS, ScrambleAnalytics$ZtClass.REPORT_SPIN_RESULTS_NETWORK_CALL_NO_RESPONSE,
                    null, null, 0L, null);

        }
        else {
            final String packageCode = JsonUtils.getString(responseData, "rewarded_package");
            final StorePackage reward = ScrambleServices.getStoreManager().getPackage(packageCode);
            if (reward == null) {
                AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.PERFORMANCE, ScrambleAnalytics.ZtKingdom.ERROR,
                        ScrambleAnalytics$ZtPhylum.SPINNER_OOPS, ScrambleAnalytics$ZtClass.REPORT_SPIN_RESULTS_NO_PACKAGES_FROM_STORE,
                        null, null, 0L, null);
            }
            else {
                if (reward.getRewardItem() == null) {
                    AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.PERFORMANCE, ScrambleAnalytics.ZtKingdom.ERROR,
                            ScrambleAnalytics$ZtPhylum.SPINNER_OOPS, ScrambleAnalytics$ZtClass.REPORT_SPIN_RESULTS_NO_REWARD_PRODUCT_INFO,
                            null, null, 0L, null);
                }
                else {
                    spinReward = reward;
                }
            }
        }
        return spinReward;
    }

    /**
     * Does nothing once detached. Otherwise it stops the animations, dismisses without requiring
     * saved state, and reports RESULT_OK with the activity's intent to the target fragment.
     */
    private void closeDialog() {
        final Activity activity = getActivity();

        if ((activity != null) && this.isAdded()) {
            this.stopSpinner();
            this.dismissAllowingStateLoss();
            this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, activity.getIntent());
        }
    }

    /*
     ***********************************************************************************************
     * Dialog Override
     ***********************************************************************************************
     */

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // Cancelling becomes possible only in a finished state, and there it closes the dialog the
        // same way as collect does.
        this.closeDialog();
    }

    /*
     ***********************************************************************************************
     * Lifecycle Override
     ***********************************************************************************************
     */

    @Override
    public void onResume() {
        super.onResume();

        // Passing false means only the INITIAL state starts a new spin; every other state redraws
        // what it had.
        this.resumeSpin(false);
    }

    @Override
    public void onPause() {
        // Animations stop while the dialog is paused; onResume restarts them for a spin still in
        // progress.
        this.stopSpinner();
        super.onPause();
    }

    /*
     ***********************************************************************************************
     * UI-Only Methods
     ***********************************************************************************************
     */

    private void stopSpinner() {
        // Setting mAudioState to 0 makes the already posted AudioSpinRunnable return without
        // reposting. Dropping both references lets startSpinner create new runnables.
        if (mSoundRunnable != null) {
            mSoundRunnable.mAudioState = 0;

            mSoundRunnable = null;
        }
        if (mFlipperRunnable != null) {
            mFlipperRunnable.mDelay = -1;
            mFlipperRunnable = null;
        }
    }

    /**
     * Each runnable is created and posted only when none exists, so repeated calls do not start a
     * second loop.
     */
    private void startSpinner() {
        mStateText.setText(getString(2131297236));
        mCloseButton.setText(2131297229);
        mCloseButton.setEnabled(true);

        if (this.mFlipperRunnable == null) {
            this.mFlipperRunnable = new TournamentDialogSpinner$FlipperRunnable(this, TIME_SLOT_MACHINE_ROTATION);
            ThreadUtils.runOnUiThreadDelayed(this.mFlipperRunnable, TIME_SLOT_MACHINE_ROTATION);
        }
        if (mSoundRunnable == null) {
            mSoundRunnable = new AudioSpinRunnable(this);
            ThreadUtils.runOnUiThread(mSoundRunnable);
        }
    }

    /**
     * A true resume forces a new spin from any state, as the retry path does. It clears the
     * previous result and the collect flag before loading store packages, whose callback then
     * reports the spin. All of this is skipped while detached or when there is no target fragment.
     */
    private void resumeSpin(boolean resume) {
        if (isAdded() && (getActivity() != null) && (getTargetFragment() != null)) {
            if (resume || (this.mSpinState == SPIN_STATE_INITIAL)) {
                this.setCancelable(false);

                this.mSpinState = SPIN_STATE_SPINNING;
                this.mHasSpinResult = false;
                this.mHasClickedCollect = false;
                this.mSpinResult = null;

                this.startSpinner();

                ScrambleServices.getStoreManager().loadPackages(false, new ShowSpinCallback(this), ThreadMode.BackgroundThreadCallbackToUI);
            }
            else if (this.mSpinState == SPIN_STATE_SPINNING) {
                // A spin interrupted by onPause only restarts its animations; the report already
                // sent still delivers its result.
                this.startSpinner();
            }
            else if ((this.mSpinState == SPIN_STATE_ERROR_NO_RETRY) || (this.mSpinState == SPIN_STATE_ERROR_RETRY)) {
                this.showError();
            }
            else if (this.mSpinState == SPIN_STATE_COMPLETE) {
                // A restored completed spin redraws its prize from the saved package id without
                // crediting it again.
                this.showPrize(this.mPrizeId);
            }
        }
    }

    /**
     * Maps the reward item's key, ignoring case, to a prize type: "tickets" to 0, "super_freeze"
     * to 1 and "mega_inspire" to 2. A null reward, a missing item or any other key gives -1.
     */
    private int determinePrizeType(StorePackage reward) {
        int prizeType = TOURNAMENT_PRIZE_UNKNOWN;
        final RewardItem product = (reward == null)
                ? null
                : reward.getRewardItem();

        if (product != null) {
            if ("tickets".equalsIgnoreCase(product.key)) {
                prizeType = TOURNAMENT_PRIZE_TICKETS;
            }
            else if ("super_freeze".equalsIgnoreCase(product.key)) {
                prizeType = TOURNAMENT_PRIZE_MEGA_FREEZE;
            }
            else if ("mega_inspire".equalsIgnoreCase(product.key)) {
                prizeType = TOURNAMENT_PRIZE_MEGA_INSPIRE;
            }
        }

        return prizeType;
    }

    /**
     * Returns the reward item's quantity, or -1 when the reward or its item is null.
     */
    private int determinePrizeAmount(StorePackage reward) {
        final RewardItem product = (reward == null)
                ? null
                : reward.getRewardItem();

        return (product == null) ? -1 : product.quantity;
    }

    /**
     * Looks the saved id up in the store. An unknown id gives a null package, which is shown with
     * an empty payout string and an amount of -1.
     */
    private void showPrize(String prizeId) {
        this.showPrize(ScrambleServices.getStoreManager().getPackage(prizeId), false);
    }

    /**
     * setTicketBalance is true only for a fresh result from onCollectSpinResult, so the prize is
     * credited once and not again on restore.
     */
    private void showPrize(StorePackage reward, boolean setTicketBalance) {
        if (this.isAdded() && (this.getActivity() != null) && (this.getTargetFragment() != null)) {
            final int prizeType   = this.determinePrizeType(reward);
            final int prizeAmount = this.determinePrizeAmount(reward);

            if (setTicketBalance) {
                this.updateLocalInventoryBalance(prizeType, prizeAmount);
            }

            this.stopSpinner();
            this.setCancelable(true);

            this.mSpinState = SPIN_STATE_COMPLETE;
            // Kept so onSaveInstanceState can restore this prize.
            this.mPrizeId = (reward == null) ? null : reward.packageId;
            this.mCloseButton.setText(2131296543);
            this.mCloseButton.setEnabled(true);
            this.mSlotMachineImageView.setImageResource(getPayoutDrawable(prizeType, prizeAmount));
            this.mStateText.setText(getPrizePayoutString(reward));
            this.mPrizeAmountText.setText(Integer.toString(prizeAmount));

            final AlphaAnimation amountTextAnimation = new AlphaAnimation(0.0F, 1.0F);
            amountTextAnimation.setDuration(600);
            this.mPrizeAmountText.startAnimation(amountTextAnimation);

            // An empty key is tracked when the reward or its item is missing.
            String rewardType = reward == null || reward.getRewardItem() == null ? "" : reward.getRewardItem().key;
            LeanplumManager.getInstance().trackDailySpinner(rewardType, prizeAmount);

        }
    }

    /**
     * ShowSpinCallback calls this on a failed package load, and onCollectSpinResult calls it for a
     * failed report. The spinner manager's hasSpin decides whether a retry is allowed: with a spin
     * left the state becomes ERROR_RETRY, so collect restarts the spin; otherwise it becomes
     * ERROR_NO_RETRY, so collect closes the dialog.
     */
    final void showError() {
        if (this.isAdded() && (this.getActivity() != null) && (this.getTargetFragment() != null)) {
            this.stopSpinner();
            this.mStateText.setText(this.getString(2131297234));
            if (ScrambleServices.getSpinnerManager().hasSpin()) {
                this.mSpinState = SPIN_STATE_ERROR_RETRY;
                this.mCloseButton.setText(this.getString(2131296556));
            }
            else {
                this.mSpinState = SPIN_STATE_ERROR_NO_RETRY;
                this.mCloseButton.setText(2131296543);
            }
            this.mSlotMachineImageView.setImageDrawable(this.mSlotMachineImages[0]);
            this.setCancelable(true);
            this.mCloseButton.setEnabled(true);

            FragmentActivity activity = this.getActivity();
            // When offline, an extra alert is added; commitAllowingStateLoss lets it commit even
            // after the state has been saved.
            if (NetworkUtils.isNetworkAvailable(activity) == false) {
                final WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.createGeneralOkayDialog(activity, 89, activity.getString(2131296686),
                                activity.getString(2131296684, ScrambleApplication.getInstance().getAppName()));
                FragmentManager fm = this.getFragmentManager();

                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(alert, ("dialog" + alert.getDialogId()));
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Empty for a null reward; otherwise the reward name is formatted into a string resource.
     */
    private String getPrizePayoutString(StorePackage reward) {

        return  (reward == null)? "": getResources().
                getString(2131297235,
                        reward.name);
    }

    /**
     * Picks the payout image by prize type and amount tier. Tickets use the thresholds 500, 100,
     * 50 and 10: for example, 75 tickets fails 500 and 100 and takes the >= 50 branch. Freezes and
     * inspires split at 10. An unknown type returns 0.
     */
    private int getPayoutDrawable(int prizeType, int prizeAmount) {
        int drawable = 0;

        if (prizeType == TOURNAMENT_PRIZE_TICKETS) {
            drawable = (prizeAmount >= 500)
                    ? 2130838405
                    : (prizeAmount >= 100)
                    ? 2130838409
                    : (prizeAmount >= 50)
                    ? 2130838406
                    : (prizeAmount >= 10)
                    ? 2130838407
                    : 2130838408;
        }
        else if (prizeType == TOURNAMENT_PRIZE_MEGA_FREEZE) {
            drawable = (prizeAmount >= 10)
                    ? 2130838401
                    : 2130838402;
        }
        else if (prizeType == TOURNAMENT_PRIZE_MEGA_INSPIRE) {
            drawable = (prizeAmount >= 10)
                    ? 2130838403
                    : 2130838404;
        }

        return drawable;
    }
}
