/*
 * The share chooser matches apps against a JPEG image intent, and when the player picks one, the
 * view is captured as an image and passed with the picked intent to
 * ShareImageBuilder.shareImageFile.
 */
package com.meldelix.scramble;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.meldelix.scramble.share.WFIntentChooserDialog;
import com.meldelix.scramble.ui.base.BaseActivity;

/**
 * Shares a picture of a view on screen.
 */
final class ImageShareCallback extends IntentProvider {
    final BaseActivity activity;
    final View view;
    final WFIntentChooserDialog dialog;

    ImageShareCallback(BaseActivity activity, View view, WFIntentChooserDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public Intent createShareIntent() {
        Intent shareIntent = ShareImageBuilder.createImageShareIntent();
        // Setting the type on each new intent is what limits the chooser to apps that accept JPEG
        // images.
        shareIntent.setType("image/jpeg");
        return shareIntent;
    }

    @Override
    public void onShareTargetChosen(Intent shareIntent, ResolveInfo resolveInfo) {
        ShareImageBuilder.shareImageFile(activity, shareIntent, ShareImageBuilder.saveViewAsImage(view));
        // Unlike plain dismiss, dismissAllowingStateLoss does not throw if the activity has
        // already saved its state.
        dialog.dismissAllowingStateLoss();
    }
}
