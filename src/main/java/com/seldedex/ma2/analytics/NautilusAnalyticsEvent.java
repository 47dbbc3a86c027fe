/*
 * Base of all analytics events: buildEventProperties rebuilds the property map from the shared
 * values NautilusAnalytics supplies, and getEventProperties hands out a read-only snapshot of it.
 */
package com.seldedex.ma2.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a fixed name and the properties that buildEventProperties collects when
 * NautilusAnalytics sends it. Subclasses that carry data call super first and then put their own
 * keys into _eventProperties.
 */
public abstract class NautilusAnalyticsEvent {

    /**
     * Insertion-ordered, so base keys come before the keys subclasses add.
     */
    protected final Map<String, Object> _eventProperties = new LinkedHashMap<>();

    @NonNull
    public abstract String getEventName();

    public void buildEventProperties(
            @Nullable PreviousEvent previousEvent,
            @Nullable Latitude latitude,
            @Nullable Longitude longitude,
            @Nullable SessionId sessionId,
            @Nullable EventDateTime eventDateTime,
            @Nullable SegmentId segmentId) {
        // Cleared first, so building again replaces every earlier property.
        _eventProperties.clear();
        if (previousEvent != null) _eventProperties.put("previous_event", previousEvent.getEventName());
        if (latitude != null) _eventProperties.put("latitude", latitude.getValue());
        if (longitude != null) _eventProperties.put("longitude", longitude.getValue());
        if (sessionId != null) _eventProperties.put("session_id", sessionId.getValue());
        if (eventDateTime != null) _eventProperties.put("event_datetime", eventDateTime.getValue());
        if (segmentId != null) _eventProperties.put("segment_id", segmentId.getValue());
    }

    @NonNull
    public Map<String, Object> getEventProperties() {
        // A copy wrapped read-only, so a later rebuild does not change a map already handed out.
        return Collections.unmodifiableMap(new LinkedHashMap<>(_eventProperties));
    }
}
