package com.meldelix.scramble.ui.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;

/**
 * Inflates view_webview and wraps its WebView with a progress bar that shows while pages load.
 */
public class GWFWebView extends RelativeLayout
{
    GWFWebView$GWFWebViewDelegate mDelegate;

    /**
     * Set this flag if we wish to remove the back button to the user.
     */
    boolean removeBackButton = false;

    /**
     * Custom javascript to run after page loads.
     */
    String mCustomJavaScript = null;

    /**
     * Web view instance
     */
	private WebView mWebView = null;

    /**
     * Progress bar to display when page is loading
     */
	ProgressBar mProgressBar = null;

    /**
     * Client for webview to inject javascript code with after page load.
     */
	private final WebViewClient mActivityClient = new WebViewClient() {

        public void onPageFinished(final WebView view, final String url) {
            // The custom script runs only once, on the first page finish after loadUI. It is then
            // cleared so later navigations do not run it again.
            if (mCustomJavaScript != null) {
                mWebView.loadUrl("javascript:" + mCustomJavaScript);
                mCustomJavaScript = null;
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
                // Keeps the bar drawn above the WebView in this RelativeLayout's child order.
                mProgressBar.bringToFront();
            }
        }

        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.bringToFront();
            }
        }

    };

	public GWFWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	public GWFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	public GWFWebView(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {

		LayoutInflater infalInflater = LayoutInflater.from(getContext());
		infalInflater.inflate(R.layout.view_webview, this);

        mProgressBar = (ProgressBar)this.findViewById(R.id.details_status_loading);
        mWebView = (WebView)this.findViewById(R.id.details_webview);
        
        // The client, JavaScript and touch handling are only set up when the layout supplies the
        // web view.
        if (mWebView != null) {
	        mWebView.setWebViewClient(mActivityClient);
	        mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                // Setting on Touch Listener for handling the touch inside ScrollView
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the WebView still handle the touch itself. Only the
                    // parent's interception is blocked, so a surrounding ScrollView does not take
                    // the drag.
                    return false;
                }
            });
        }

	}

    public void setDelegate(GWFWebView$GWFWebViewDelegate delegate)
    {
        mDelegate = delegate;
    }

	/**
	 * Goes back one step in the web view.
	 */
	public boolean goBack() {
		// Returns true only when the history had a page to go back to. On false, callers can fall
		// back to their own back handling.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else 
			return false;
	}

    /**
     * Loads the UI for the web view.
     * @param url The url to load
     * @param initialJavaScript The java script to run when the page finished loading
     * @param resize Flag for re-sizing the content with respect to screen size.
     */
    public void loadUI(String url, String initialJavaScript, boolean resize)
    {
        mWebView.loadUrl(url);
        // onPageFinished reads this value and clears it, so passing null means no script runs.
        mCustomJavaScript = initialJavaScript;
        // A null url leaves the flag false. Otherwise any url containing "Legalese" sets it, and
        // the match is case-sensitive.
        removeBackButton = (url == null) ? false : url.contains("Legalese");
        if (resize) {
            Configuration config = getResources().getConfiguration();
            // screenLayout packs several fields together, and the mask isolates the size class.
            // Only large (180%) and xlarge (400%) get an initial scale; other sizes keep the
            // WebView default.
            int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                mWebView.setInitialScale(180);
            } else if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                mWebView.setInitialScale(400);
            }
        }

    }

    /**
     * Allows you to inject external java objects into the javascript.
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String name) {
        mWebView.addJavascriptInterface(obj, name);
    }
    
    /**
     * Returns the current URL of the WebView
     */
    public String getCurrentUrl()
    {
        return mWebView.getUrl();
    }

}
