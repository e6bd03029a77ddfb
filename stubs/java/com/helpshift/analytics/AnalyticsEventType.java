// Stand-in for the customer-support SDK's analytics event types (those the app pushes).
package com.helpshift.analytics;

public enum AnalyticsEventType {
    START_CSAT_RATING,
    CANCEL_CSAT_RATING
}
