package com.leanplum.messagetemplates;

import android.content.Context;

/**
 * Stand-in for Leanplum's built-in message templates. No message is shown without a Leanplum
 * server, so there is nothing to register.
 */
public class MessageTemplates {

    public static void register(Context context) {
    }
}
