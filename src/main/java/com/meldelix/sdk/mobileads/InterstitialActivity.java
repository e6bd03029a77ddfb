/*
 * Builds a black frame with a hidden close button, then looks up its controller in the registry by
 * the DELEGATE_ID intent extra, finishing at once when there is no match. The controller drives
 * the screen through the inner AdContainer, which swaps the content view, toggles the close button
 * and finishes the activity. The activity in turn forwards create, resume, pause and destroy to
 * the controller as container events.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Full-screen container of opaque interstitial creatives. It finds its controller by the
 * DELEGATE_ID extra and reports its life cycle to it; the close button and back ask the
 * controller to close.
 */
public class InterstitialActivity extends Activity {
    private InterstitialAdContainerDelegate mDelegate;
    private FrameLayout mRoot;
    private Button mCloseButton;
    private View mContent;

    private final AdContainer mContainer = new AdContainer() {
        @Override
        public Context getContext() {
            return InterstitialActivity.this;
        }

        @Override
        public void showAd(View content) {
            // Only one creative view is shown at a time, so the previous one is removed first.
            if (mContent != null) {
                mRoot.removeView(mContent);
            }
            mContent = content;
            // A view can have only one parent, so it is detached from any earlier container before
            // being added.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Index 0 places the content below the close button that onCreate added.
            mRoot.addView(content, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void closeAd() {
            // Finishing leads to onDestroy, which tells the controller the container is gone.
            finish();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new FrameLayout(this);
        mRoot.setBackgroundColor(Color.BLACK);
        mCloseButton = new Button(this);
        mCloseButton.setText("Close");
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClose();
            }
        });
        mRoot.addView(mCloseButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(mRoot);

        mDelegate = InterstitialAdContainerDelegateProvider.getDelegate(
                getIntent().getIntExtra("DELEGATE_ID", -1));
        if (mDelegate == null) {
            finish();
            return;
        }
        mDelegate.onAdContainerCreated(mContainer);
    }

    private void requestClose() {
        if (mDelegate != null) {
            mDelegate.onUserRequestedClose(mContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back closes the activity only if the controller calls closeAd.
        requestClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDelegate != null) {
            mDelegate.onAdContainerVisible(mContainer);
        }
    }

    @Override
    protected void onPause() {
        if (mDelegate != null) {
            mDelegate.onAdContainerHidden(mContainer);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mDelegate != null) {
            mDelegate.onAdContainerDestroyed(mContainer);
            // Cleared so no later close request reaches the controller after it has been told the
            // container is destroyed.
            mDelegate = null;
        }
        super.onDestroy();
    }
}
