// Stand-in for the customer-support SDK's analytics: keeps the events pushed in this session.
package com.helpshift.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {
    private final List<AnalyticsEventType> mEvents = new ArrayList<AnalyticsEventType>();

    public synchronized void pushEvent(AnalyticsEventType eventType) {
        mEvents.add(eventType);
    }

    public synchronized List<AnalyticsEventType> getEvents() {
        return new ArrayList<AnalyticsEventType>(mEvents);
    }
}
