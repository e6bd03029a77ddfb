/*
 * Loads the terms URL from the app configuration into a WebView, showing a progress bar with the
 * web view and OK button hidden until the page finishes loading. A load error opens a dialog with
 * request code 8, and its positive button reports onCancel to the listener. The OK button reports
 * onClose. Back presses are absorbed, so the listener is told only through those two paths.
 */
package com.meldelix.scramble.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.WFBaseFragmentListener;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment.Builder;

/**
 * A fragment showing the Terms of Service in a web view.
 */
public class TermsOfServiceFragment extends BaseFragment {
    public TermsOfServiceFragment() {}

    public interface TermsOfServiceFragmentListener extends WFBaseFragmentListener {
        void onClose(TermsOfServiceFragment fragment);

        void onCancel(TermsOfServiceFragment fragment);
    }
    
    protected WebView mTOSWebView;
    protected Button mOKButton;
    protected ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutId(), container, false);

        mTOSWebView = (WebView) rootView.findViewById(R.id.tos_web_view);
        // onPageFinished reveals the page and OK button, and onReceivedError opens the error
        // dialog instead.
        mTOSWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingIndicator();
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onLoadingError();
            }
        });
        // Loading starts before the views are looked up, and showLoadingIndicator runs last
        // because it needs mProgressBar and mOKButton to be found first.
        mTOSWebView.loadUrl(ScrambleApplication.getConfiguration().getTermsOfServiceUrl());

        mOKButton = (Button) rootView.findViewById(R.id.ok_button);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        };
        mOKButton.setOnClickListener(onClickListener);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.terms_of_service_progress);

        showLoadingIndicator();

        return rootView;
    }

    /**
     * Subclasses may supply another layout, but it needs the same view ids or the findViewById
     * casts will fail.
     */
    protected int getLayoutId(){
        return R.layout.terms_of_service;
    }

    @Override
    protected TermsOfServiceFragmentListener getFragmentListener() {
        // The cast throws ClassCastException if the attached listener does not implement
        // TermsOfServiceFragmentListener.
        return (TermsOfServiceFragmentListener) super.getFragmentListener();
    }

    /**
     * Cancels when the dialog shown for a loading error is confirmed.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode, String tag) {
        // 8 is the request code of the loading error dialog
        if (requestCode == 8) {
            // If no listener is attached, the confirmation does nothing.
            if (getFragmentListener() != null) {
                getFragmentListener().onCancel(this);
            }    
        } else {
            super.onPositiveButtonClicked(requestCode, tag);
        }
    }

    /**
     * Disable BACK button.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    private void showLoadingIndicator() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTOSWebView.setVisibility(View.GONE);
        mOKButton.setVisibility(View.GONE);
    }

    final void hideLoadingIndicator() {
        mProgressBar.setVisibility(View.GONE);
        mTOSWebView.setVisibility(View.VISIBLE);
        mOKButton.setVisibility(View.VISIBLE);
    }

    /**
     * Show a dialog with a generic error message if the TOS failed to load.
     */
    public void onLoadingError() {
        // Request code 8 links this dialog to onPositiveButtonClicked, and because it is
        // cancelable, dismissing it without the button does not call onCancel.
        Builder b = new Builder(getContext(), 8);
        b.setTitle(getSafeString(R.string.theres_a_problem));
        b.setMessage(getSafeString(R.string.profile_dialog_connection_failed));
        b.setPositiveButton(R.string.okay);
        b.setCancelable(true);
        showDialog(b.create());
    }
    
    /**
     * Does nothing when no listener is attached.
     */
    protected void finishFragment() {
        if (getFragmentListener() != null) {
            getFragmentListener().onClose(this);
        }
    }
}
