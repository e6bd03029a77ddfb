/*
 * Holds the ten tracked events of one store, set once by the constructor and read through public
 * final fields.
 */
package com.meldelix.scramble;

/**
 * The install-tracking events of one store, in the order ScrambleInstallTracker$ConfigSource lists
 * them.
 */
public class AdjustEventConfig {
    /**
     * No field is checked for null, so an event given as null is read back as null.
     */
    public final TrackedEvent deviceTracking;
    public final TrackedEvent open;
    public final TrackedEvent ftueSplash;
    public final TrackedEvent ftueClick;
    public final TrackedEvent ftueComplete;
    public final TrackedEvent loginClick;
    public final TrackedEvent loginScreen;
    public final TrackedEvent registration;
    public final TrackedEvent purchase;
    public final TrackedEvent movePlayed;

    /**
     * All ten parameters share one type, so arguments in the wrong order still compile and put
     * events under the wrong field; the order must match the field list.
     */
    public AdjustEventConfig(TrackedEvent deviceTracking, TrackedEvent open, TrackedEvent ftueSplash, TrackedEvent ftueClick,
            TrackedEvent ftueComplete, TrackedEvent loginClick, TrackedEvent loginScreen, TrackedEvent registration,
            TrackedEvent purchase, TrackedEvent movePlayed) {
        this.deviceTracking = deviceTracking;
        this.open = open;
        this.ftueSplash = ftueSplash;
        this.ftueClick = ftueClick;
        this.ftueComplete = ftueComplete;
        this.loginClick = loginClick;
        this.loginScreen = loginScreen;
        this.registration = registration;
        this.purchase = purchase;
        this.movePlayed = movePlayed;
    }
}
