// Stand-in for the customer-support SDK's screenshot preview screen (add or remove the picked screenshot).
package com.helpshift.support.fragments;

import android.support.v4.app.Fragment;

public class ScreenshotPreviewFragment extends Fragment {
    public enum ScreenshotAction {
        ADD,
        REMOVE
    }
}
