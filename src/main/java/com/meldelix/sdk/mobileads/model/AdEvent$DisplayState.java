package com.meldelix.sdk.mobileads.model;

/**
 * The display state of a slot at the time of an event, as reports carry it.
 */
public enum AdEvent$DisplayState {
        Idle("IDLE"),
        WaitingForAd("WAITING_FOR_AD"),
        OpeningContainer("OPENING_CONTAINER"),
        Displayed("DISPLAYED"),
        Hidden("HIDDEN"),
        ReadyToRotate("READY_TO_ROTATE"),
        RotationFailed("ROTATION_FAILED");

        public final String stateString;

        AdEvent$DisplayState(String value) {
            stateString = value;
        }
    }
