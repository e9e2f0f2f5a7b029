/*
 * Holds the fields of one analytics event, with a getter and setter for each. Properties go in an
 * enum-keyed map that keeps the order of EventProperty's constants.
 */
package com.ixmevel.callevel.logging.analytics;

import java.util.EnumMap;
import java.util.Map;

/**
 * One analytics event as the event database stores it: its row id, time, user, source, type and
 * properties.
 */
public class Event {
    /**
     * Zero until setId.
     */
    private long id;
    private long timestamp;
    private long uid;
    /**
     * Events built without a source count as local.
     */
    protected EventSource eventSource = EventSource.LOCAL;
    protected EventType type;
    private final EnumMap<EventProperty, String> props = new EnumMap<>(EventProperty.class);

    public Event() {
    }

    public Event(EventType type, Map<EventProperty, String> props, EventSource eventSource) {
        this.type = type;
        // Copies the entries, so later changes to the caller's map do not reach the event; a null
        // map throws.
        this.props.putAll(props);
        this.eventSource = eventSource;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    /**
     * Returns the live map, so changes made through it change this event.
     */
    public EnumMap<EventProperty, String> getProps() {
        return props;
    }

    /**
     * A second value for the same key replaces the first.
     */
    public void addProp(EventProperty key, String value) {
        props.put(key, value);
    }
}
