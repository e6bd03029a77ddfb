package com.fusepowered;

/**
 * Stand-in for the Fuse SDK's error codes, with their numeric values.
 */
public enum FuseError {
    NONE(0),
    NOT_CONNECTED(1),
    REQUEST_FAILED(2),
    SERVER_ERROR(3),
    BAD_DATA(4),
    SESSION_FAILURE(5),
    INVALID_REQUEST(6),
    UNDEFINED(7);

    private final int mValue;

    FuseError(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unknown values give UNDEFINED.
     */
    public static FuseError fromValue(int value) {
        for (FuseError error : values()) {
            if (error.mValue == value) {
                return error;
            }
        }
        return UNDEFINED;
    }
}
