package com.ixmevel.callevel.core;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a singular CoreLog event
 *
 */
public class CoreLogEvent {

    /**
     * Fields are filled by Gson under these JSON names. There are no setters.
     */
    @SerializedName("eventName")
    private String eventName;

    @SerializedName("attributes")
    private Map<String, String> attributes;

    /**
     * Returns a read-only Map of the CoreLogEvent attributes that have been set.
     */
    public CoreLogEvent(String eventName) {
        this.eventName = eventName;
    }

    public void addAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(name, value);
    }

    public Map<String, String> getAttributes() {
        // Returns null when no attributes were set. Otherwise it returns a read-only view, so
        // changes to the backing map still show through.
        return (attributes != null ? Collections.unmodifiableMap(attributes) : null);
    }

    /**
     * Returns the CoreLogEvent name that has been set.
     */
    public String getEventName() {
        return eventName;
    }

}
