package com.meldelix.scramble.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.scramble.ui.login.CaptchaJavaScriptObject;

/**
 * Shows the page at the "URL" argument in a web view; its links stay inside it. Pages may call
 * the app through the injected CaptchaJavaScriptObject ("Android"), which ends the activity with
 * its result when a captcha is solved.
 */
public class BaseWebFragment extends BaseFragment
{
  public static final String ARGUMENT_URL = "URL";

  private WebView mWebView;

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mWebView = new WebView(getActivity());
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new WebViewClient());
    mWebView.addJavascriptInterface(new CaptchaJavaScriptObject(getActivity()), CaptchaJavaScriptObject.INJECTED_NAME);
    Bundle args = getArguments();
    String url = args == null ? null : args.getString(ARGUMENT_URL);
    if ( url != null )
    {
      mWebView.loadUrl(url);
    }
    return mWebView;
  }

  /** Goes one page back; false when there is none. */
  public boolean goBack()
  {
    if ( mWebView != null && mWebView.canGoBack() )
    {
      mWebView.goBack();
      return true;
    }
    return false;
  }

  @Override
  public void onDestroyView()
  {
    mWebView = null;
    super.onDestroyView();
  }
}
