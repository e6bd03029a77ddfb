package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent;

import java.util.List;

/**
 * Local store of the events still to upload, so that none is lost between sessions.
 */
public interface AdLocalStorage extends AdService {
    void saveEvent(AdEvent event);

    /**
     * The stored events, oldest first.
     */
    List<AdEvent> getEvents(int max);

    void removeEvents(List<AdEvent> events);

    void resetAllEvents();
}
