package com.ixmevel.callevel.pro.beans.analytics;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixmevel.callevel.logging.analytics.Event;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.pro.data.database.DatabaseSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bean for wearable event tracking.
 * Holds the event's values as a list of {@link AnalyticProperty}s.
 */

public class WearEvent extends Event implements DatabaseSerializable<WearEvent> {

    /**
     * Properties are held only in memory. getContentValues writes none of them and fromCursor
     * restores none, yet equals depends on them and the id, and hashCode on them alone.
     */
    private List<AnalyticProperty> properties = new ArrayList<>();

    /**
     * Package-private; EventDatabaseInteractor uses instances as prototypes for fromCursor.
     */
    WearEvent(){}

    /**
     * Creates a Wear Event with properties generated from the given params
     */
    public WearEvent(EventType eventType, Map<EventProperty, String> props, EventSource eventSource ) {
        this.type = eventType;
        this.eventSource = eventSource;
        // Properties are added in the map's key iteration order.
        addProperties(props);
    }

    /**
     * Adds a property to this WearEvent's properties list based on the given keys and value
     */
    @Override
    public void addProp(EventProperty prop, String value) {
        AnalyticProperty property = new AnalyticProperty(prop, value);
        properties.add(property);
    }

    /**
     * Adds a list of properties to this WearEvent object's properties list
     */
    public void addProps(List<AnalyticProperty> properties) {
        this.properties.addAll(properties);
    }

    /**
     * Adds an {@link AnalyticProperty} property to this WearEvent's properties list
     */
    public void addProp(AnalyticProperty analyticProperty) {
        this.properties.add(analyticProperty);
    }

    /**
     * Gets properties
     */
    public List<AnalyticProperty> getProperties() {
        // Returns the live list, so changes to it alter this event and its equality.
        return properties;
    }

    @Override
    public ContentValues getContentValues() {

        ContentValues values = new ContentValues();
        // Stores the time of serialization, not this event's timestamp field. Id, uid and
        // properties are not written.
        values.put("timestamp", System.currentTimeMillis());
        values.put("event", getType().name());
        values.put("sourceDevice", getEventSource().name());

        return values;
    }


    @Override
    public WearEvent fromCursor(Cursor eventsCursor) {
        WearEvent event = new WearEvent();
        // Columns are looked up by name. The enum columns hold name() values written by
        // getContentValues, and valueOf throws IllegalArgumentException for any other text.
        event.setId(eventsCursor.getLong(eventsCursor.getColumnIndex("_id")));
        event.setTimestamp(eventsCursor.getLong(eventsCursor.getColumnIndex("timestamp")));
        event.setUid(eventsCursor.getLong(eventsCursor.getColumnIndex("uid")));
        String eventSourceString = eventsCursor.getString(eventsCursor.getColumnIndex("sourceDevice"));
        EventSource eventSource = EventSource.valueOf(eventSourceString);
        event.setEventSource(eventSource);
        EventType eventType = EventType.valueOf(eventsCursor.getString(eventsCursor.getColumnIndex("event")));
        event.setType(eventType);
        return event;
    }

    /**
     * Add props from analytics event to wear event properties
     */
    private void addProperties(Map<EventProperty, String> props) {

        for (EventProperty eventProperty : props.keySet()) {
                // A key mapped to null yields a property with a null value.
                AnalyticProperty property = new AnalyticProperty(eventProperty, props.get(eventProperty));
                properties.add(property);
        }
    }

    @Override
    public String toString() {
        return "WearEvent{" +
                "properties=" + properties +
                "id=" + getId() +
                "timestamp=" + getTimestamp() +
                "EventType=" + type.toString() +
                "uid=" + getUid() +
                "eventSource=" + getEventSource().toString() +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WearEvent event = (WearEvent) o;

        // Type, timestamp and source are ignored. Events read through fromCursor have empty
        // property lists, so they are told apart by id.
        if (getId() != event.getId()) {
            return false;
        }
        return properties != null ? properties.equals(event.properties) : event.properties == null;

    }

    @Override
    public int hashCode() {
        // Based on properties, which equals also compares, keeping the two consistent.
        return properties != null ? properties.hashCode() : 0;
    }
}
