/*
 * Handles the four outcomes of the rate-me dialog. Each outcome logs its own tracking class, then
 * stores a last-prompt time through RateMePopupDialogHelper. The positive and negative buttons
 * store a fixed far-future time, and the neutral button and a cancel store the current time. Only
 * the positive button leaves the app, to open the store page.
 */
package com.meldelix.scramble.ui.general;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

/**
 * The rate-me dialog's buttons: "cool" opens the app's store page and "no thanks" stop the
 * prompts; "remind me later" and a cancel wait for the next interval.
 */
public class RateMePopupDialogClickHandler implements WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener {
    private final FragmentActivity mActivity;
    private final String mUsername;

    public RateMePopupDialogClickHandler(FragmentActivity activity, String username) {
        mActivity = activity;
        mUsername = username;
    }

    @Override
    public void onPositiveButtonClicked(int dialogId, String value) {
        RateMePopupDialogHelper.performZTracking(ScrambleAnalytics$ZtClass.ACCEPT);
        // Half of Long.MAX_VALUE rather than the maximum itself, so a time span can be added to
        // the stored value and still fit in a long.
        RateMePopupDialogHelper.updateLastPromptTime(Long.MAX_VALUE / 2);
        String packageName = mActivity.getPackageName();
        // The market URI needs an installed store app to handle it. If none does, startActivity
        // throws ActivityNotFoundException and the same page is opened as a web link instead.
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogId, String value) {
        RateMePopupDialogHelper.performZTracking(ScrambleAnalytics$ZtClass.NO_THANKS);
        RateMePopupDialogHelper.updateLastPromptTime(Long.MAX_VALUE / 2);
    }

    @Override
    public void onNeutralButtonClicked(int dialogId, String value) {
        RateMePopupDialogHelper.performZTracking(ScrambleAnalytics$ZtClass.CLOSE);
        // The current time in milliseconds since the epoch.
        RateMePopupDialogHelper.updateLastPromptTime(System.currentTimeMillis());
    }

    @Override
    public void onDialogCanceled(int dialogId, String value, boolean hasNegativeButton) {
        RateMePopupDialogHelper.performZTracking(ScrambleAnalytics$ZtClass.CANCEL);
        RateMePopupDialogHelper.updateLastPromptTime(System.currentTimeMillis());
    }
}
