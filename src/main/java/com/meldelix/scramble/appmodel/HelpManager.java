package com.meldelix.scramble.appmodel;

import android.app.Activity;
import android.content.Intent;

import com.helpshift.support.SupportActivity;

/**
 * Help: opens the customer-support screen (the support SDK's conversation host), where the user
 * starts or continues a conversation with support.
 */
public class HelpManager {

    public void showHelp(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
