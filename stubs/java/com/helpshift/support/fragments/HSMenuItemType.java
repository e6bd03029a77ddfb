// Stand-in for the customer-support SDK's menu item types of the support screens.
package com.helpshift.support.fragments;

public enum HSMenuItemType {
    START_NEW_CONVERSATION,
    SCREENSHOT_ATTACHMENT
}
