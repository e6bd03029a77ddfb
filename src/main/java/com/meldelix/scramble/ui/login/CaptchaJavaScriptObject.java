/*
 * Bridge a WebView page calls by name to report a solved captcha. The hosting activity then gets
 * result RESPONSE_SUCCESS and closes.
 */
package com.meldelix.scramble.ui.login;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class CaptchaJavaScriptObject {
    /**
     * Held weakly so the page's bridge does not keep a finished activity in memory.
     */
    private WeakReference<Activity> mActivityRef;
    public static final String INJECTED_NAME = "Android";
    public static final int RESPONSE_SUCCESS = 102;

    public CaptchaJavaScriptObject(Activity captchaActivity) {
        mActivityRef = new WeakReference<Activity>(captchaActivity);
    }
    @JavascriptInterface
    public void solvedCaptcha() {
        Activity a = mActivityRef.get();
        // A collected or finishing activity is skipped, so repeated calls set the result and
        // finish only once.
        if (a != null && !a.isFinishing()) {
            a.setResult(RESPONSE_SUCCESS);
            a.finish();
        }
    }
}
