package com.meldelix.sdk.mobileads;

/**
 * A resource of the SDK named by entry name and type, resolved against the app's resources.
 */
public class AdResource$AdResourceId {
    public final String name;
    public final String type;

    public AdResource$AdResourceId(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
