/*
 * Receives the outcome of an event upload: the batch that was sent and, on failure, whether it is
 * worth sending again, with a message.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent;

import java.util.List;

public interface ReportEventsListener {
    void onReportedEvents(List<AdEvent> events);

    void onFailedToReportEvents(List<AdEvent> events, boolean shouldRetry, String errorMessage);
}
