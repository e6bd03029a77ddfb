/*
 * Hosts translucent interstitial creatives in a full-screen dialog with a transparent window, so
 * the game shows behind the ad. The dialog looks up its delegate by id when it is built. It
 * exposes itself to that delegate through the anonymous AdContainer, which places the creative
 * view, toggles the close button and dismisses the dialog. show() reports the container as created
 * and then visible. The close button and the back key ask the delegate to close, and dismissal
 * reports destruction once and drops the delegate.
 */
package com.meldelix.sdk.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Container of translucent interstitial creatives: a full-screen dialog over the game, which stays
 * visible behind the creative. Same protocol as InterstitialActivity.
 */
class InterstitialTranslucentDialog extends Dialog {
    /**
     * Null until found by id and reset to null on dismissal; every callback checks it first, so
     * events after dismissal reach no delegate.
     */
    private InterstitialAdContainerDelegate mDelegate;
    private final FrameLayout mRoot;
    private final Button mCloseButton;

    private final AdContainer mContainer = new AdContainer() {
        @Override
        public Context getContext() {
            return InterstitialTranslucentDialog.this.getContext();
        }

        @Override
        public void showAd(View content) {
            // A view can have only one parent, so a creative still attached elsewhere is detached
            // before it is added here.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Index 0 puts the creative beneath the close button added in the constructor, so the
            // button stays drawn on top.
            mRoot.addView(content, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void closeAd() {
            dismiss();
        }

        @Override
        public void showCloseButton() {
            mCloseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideCloseButton() {
            mCloseButton.setVisibility(View.GONE);
        }
    };

    InterstitialTranslucentDialog(Context context, int delegateId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new FrameLayout(context);
        mCloseButton = new Button(context);
        mCloseButton.setText("Close");
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onUserRequestedClose(mContainer);
                }
            }
        });
        mRoot.addView(mCloseButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(mRoot);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside touches do not cancel the dialog; onBackPressed routes the back
        // key to the delegate instead.
        setCancelable(false);
        mDelegate = InterstitialAdContainerDelegateProvider.getDelegate(delegateId);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDelegate != null) {
                    // The field is cleared before the delegate is notified, so a dismissal
                    // triggered again from inside the callback does not report destruction twice.
                    InterstitialAdContainerDelegate delegate = mDelegate;
                    mDelegate = null;
                    delegate.onAdContainerDestroyed(mContainer);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // With no delegate for this id there is nothing to drive the ad, so the dialog closes
        // right after opening; the dismiss listener then reports nothing because mDelegate is
        // null.
        if (mDelegate == null) {
            dismiss();
            return;
        }
        mDelegate.onAdContainerCreated(mContainer);
        // The created callback may close the ad, and dismissing clears mDelegate, so the field is
        // checked again before visibility is reported.
        if (mDelegate != null) {
            mDelegate.onAdContainerVisible(mContainer);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDelegate != null) {
            mDelegate.onUserRequestedClose(mContainer);
        }
    }
}
