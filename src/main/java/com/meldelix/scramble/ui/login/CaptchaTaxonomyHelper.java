/*
 * Sends analytics events for the email captcha flow, all under the FLOWS counter and EMAIL_CAPTCHA
 * kingdom. One method records that the screen was viewed. The other records that it was dismissed,
 * tagged with SUCCESS only when the captcha was solved.
 */
package com.meldelix.scramble.ui.login;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;

public class CaptchaTaxonomyHelper {
    public static void trackCaptchaView() {
        AnalyticsTracker.getInstance().trackEvent(
                ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.EMAIL_CAPTCHA,
                ScrambleAnalytics$ZtPhylum.VIEW);
    }

    /**
     * When completedSuccessfully is false, the class stays null. The DISMISSED event then goes out
     * without SUCCESS, which separates abandoned captchas from solved ones.
     */
    public static void trackCaptchaDismissed(boolean completedSuccessfully) {
        ScrambleAnalytics$ZtClass cls = null;
        if (completedSuccessfully) {
            cls = ScrambleAnalytics$ZtClass.SUCCESS;
        }
        AnalyticsTracker.getInstance().trackEvent(
                ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.EMAIL_CAPTCHA,
                ScrambleAnalytics$ZtPhylum.DISMISSED,
                cls);
    }
}
