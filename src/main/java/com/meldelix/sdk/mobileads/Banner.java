/*
 * Groups the two state machines of a banner slot. LoadState tracks fetching an ad and carries the
 * string written to JSON. DisplayState tracks what the view shows and maps each value to the
 * AdEvent$DisplayState that events report.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent$DisplayState;

/**
 * States of a banner slot.
 */
final class Banner {
    private Banner() {
    }

    /**
     * The JSON string is held apart from the constant name, so renaming a constant leaves the
     * serialised value as it is.
     */
    enum LoadState {
        IDLE("IDLE"),
        LOADING_AD("LOADING_AD"),
        AD_READY("AD_READY"),
        FAILED_TO_LOAD_AD("FAILED_TO_LOAD_AD");

        private final String mJsonValue;

        LoadState(String jsonValue) {
            mJsonValue = jsonValue;
        }

        String getJsonValue() {
            return mJsonValue;
        }
    }

    enum DisplayState {
        HIDDEN(AdEvent$DisplayState.Hidden),
        READY_TO_ROTATE(AdEvent$DisplayState.ReadyToRotate),
        DISPLAYED_AD(AdEvent$DisplayState.Displayed),
        ROTATION_FAILED(AdEvent$DisplayState.RotationFailed);

        private final AdEvent$DisplayState mEventState;

        DisplayState(AdEvent$DisplayState eventState) {
            mEventState = eventState;
        }

        AdEvent$DisplayState getEventState() {
            return mEventState;
        }
    }
}
