package com.sessionm.api;

/**
 * Stand-in for the SessionM SDK's activity types, a top-level class under the name the app imports.
 */
public enum SessionM$ActivityType {
    PORTAL
}
