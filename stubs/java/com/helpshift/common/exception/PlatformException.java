// Stand-in for the customer-support SDK's device-side errors; the app compares them with ==.
package com.helpshift.common.exception;

import com.meldelix.scramble.ExceptionType;

public enum PlatformException implements ExceptionType {
    NO_APPS_FOR_OPENING_ATTACHMENT,
    FILE_NOT_FOUND
}
