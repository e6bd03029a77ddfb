/*
 * Builds the Intent that opens the captcha page in GenericWebViewActivity. The page URL is the
 * server URL setting plus a fixed path, with the URL-encoded email and the display locale as query
 * parameters. The title extra comes from a string resource.
 */
package com.meldelix.scramble.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.common.GenericWebViewActivity;

public class CaptchaHelper {
    /**
     * Read once, when the class is first loaded, so later changes to the server setting are not
     * seen by this class.
     */
    private static String serverUrl = com.meldelix.scramble.remoteservice.WFRemoteServiceManager.getServerUrlSetting(null);
    private static String PATH = "auth/captcha";
    public static Intent getIntentForCaptchaFlow(Context context, String email) {
        Intent i = new Intent(context, GenericWebViewActivity.class);
        String url =  getUrlForCaptcha(email, DisplayUtils.getLocale());
        i.putExtra("URL", url);
        i.putExtra("title", context.getString(R.string.txtSettingsTos));
        return i;
    }

    private static String getUrlForCaptcha(String email, String locale) {
        StringBuilder b = new StringBuilder(serverUrl);
        b.append('/');
        b.append(PATH);
        b.append("?email=");
        b.append(Uri.encode(email));
        b.append("&locale=");
        b.append(locale);
        return b.toString();
    }
}
