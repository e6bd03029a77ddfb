/*
 * Holds the state enums of a full-screen slot. LoadState covers fetching an ad and carries the
 * string written to JSON. DisplayState covers showing it, with each value mapped to the
 * AdEvent$DisplayState reported in events.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent$DisplayState;

/**
 * States of a full-screen slot (interstitial, prestitial, rewarded).
 */
final class Interstitial {
    private Interstitial() {
    }

    enum LoadState {
        IDLE("IDLE"),
        LOADING_AD("LOADING_AD"),
        AD_READY("AD_READY"),
        /**
         * Unlike the banner's FAILED_TO_LOAD_AD, the failed state here serialises as FAILED.
         */
        FAILED("FAILED");

        private final String mJsonValue;

        LoadState(String jsonValue) {
            mJsonValue = jsonValue;
        }

        String getJsonValue() {
            return mJsonValue;
        }
    }

    enum DisplayState {
        IDLE(AdEvent$DisplayState.Idle),
        WAITING_FOR_AD(AdEvent$DisplayState.WaitingForAd),
        OPENING_CONTAINER(AdEvent$DisplayState.OpeningContainer),
        DISPLAYED_AD(AdEvent$DisplayState.Displayed);

        private final AdEvent$DisplayState mEventState;

        DisplayState(AdEvent$DisplayState eventState) {
            mEventState = eventState;
        }

        AdEvent$DisplayState getEventState() {
            return mEventState;
        }
    }
}
