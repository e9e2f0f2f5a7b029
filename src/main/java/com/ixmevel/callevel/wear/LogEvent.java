package com.ixmevel.callevel.wear;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

/**
 * Data class for logging an event between the phone device and the watch
 */
public class LogEvent {

    @SerializedName("eventName")
    private String eventName;
    @SerializedName("attributes")
    private Map<String, String> attributes;

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getAttributes() {
        // Callers get a read-only view, or null when the JSON had no attributes. Writes through
        // the view throw UnsupportedOperationException.
        return attributes != null ? Collections.unmodifiableMap(attributes) : null;
    }
}
