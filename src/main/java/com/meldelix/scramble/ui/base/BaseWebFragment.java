package com.meldelix.scramble.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.scramble.ui.login.CaptchaJavaScriptObject;

/**
 * Shows the page at the "URL" argument in a web view; its links to the same site stay inside it,
 * links to other sites open in the browser. Pages may call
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
    mWebView.setWebViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        if ( isSameSite(url) )
        {
          return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
      }
    });
    mWebView.addJavascriptInterface(new CaptchaJavaScriptObject(getActivity()), CaptchaJavaScriptObject.INJECTED_NAME);
    Bundle args = getArguments();
    String url = args == null ? null : args.getString(ARGUMENT_URL);
    if ( url != null )
    {
      mWebView.loadUrl(url);
    }
    return mWebView;
  }

  private boolean isSameSite(String url)
  {
    Bundle args = getArguments();
    String start = args == null ? null : args.getString(ARGUMENT_URL);
    if ( start == null || url == null )
    {
      return false;
    }
    Uri startUri = Uri.parse(start);
    Uri target = Uri.parse(url);
    return startUri.getHost() != null && startUri.getHost().equalsIgnoreCase(target.getHost())
        && startUri.getScheme() != null && startUri.getScheme().equalsIgnoreCase(target.getScheme());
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
