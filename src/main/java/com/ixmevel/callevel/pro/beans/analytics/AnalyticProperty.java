/*
 * Holds one name/value pair belonging to an analytics event and converts it to and from a SQLite
 * row with the columns eventId, name and value. An instance built with no arguments has null
 * fields and serves only as a prototype: its fromCursor builds a new, fully populated object from
 * the cursor's current row. The two-argument constructor leaves eventId at 0, so setEventId has to
 * run before getContentValues if the row should carry a real event id. Equality and hash cover all
 * three fields.
 */
package com.ixmevel.callevel.pro.beans.analytics;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.pro.data.database.DatabaseSerializable;

public class AnalyticProperty implements DatabaseSerializable<AnalyticProperty> {

    private final EventProperty eventProperty;
    private final String eventValue;
    /**
     * Starts at 0 and is the only mutable field, changed later through setEventId.
     */
    private long eventId = 0;

    /**
     * Both fields are null here, so getContentValues on this instance would throw on
     * eventProperty.name(); fromCursor does not read these fields.
     */
    AnalyticProperty() {
        eventProperty = null;
        eventValue = null;
    }

    AnalyticProperty(final EventProperty eventProperty, final String eventValue) {
        this.eventProperty = eventProperty;
        this.eventValue = eventValue;
    }

    private AnalyticProperty(final EventProperty eventProperty, final String eventValue, final long eventId) {
        this.eventProperty = eventProperty;
        this.eventValue = eventValue;
        this.eventId = eventId;
    }

    public void setEventId(final long eventId) {
        this.eventId = eventId;
    }

    public EventProperty getEventProperty() {
        return eventProperty;
    }

    public String getEventValue() {
        return eventValue;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("eventId", eventId);
        // The enum is stored by its constant name and restored with valueOf, so renaming a
        // constant stops older rows from loading.
        contentValues.put("name", eventProperty.name());
        contentValues.put("value", eventValue);
        return contentValues;
    }

    @Override
    public AnalyticProperty fromCursor(final Cursor cursor) {
        final long eventId = cursor.getLong(
                cursor.getColumnIndex("eventId"));
        // valueOf throws IllegalArgumentException when the stored name matches no constant.
        final EventProperty eventProperty = EventProperty.valueOf(cursor.getString(
                cursor.getColumnIndex("name")));
        final String eventValue = cursor.getString(
                cursor.getColumnIndex("value"));

        // A new object is returned rather than this one being filled, so one empty prototype can
        // be reused for every row.
        return new AnalyticProperty(eventProperty, eventValue, eventId);
    }

    @Override
    public String toString() {
        return "AnalyticProperty{" +
                "eventProperty=" + eventProperty +
                ", eventValue='" + eventValue + '\'' +
                ", eventId=" + eventId +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AnalyticProperty that = (AnalyticProperty) o;

        if (eventId != that.eventId) {
            return false;
        }
        // Enum constants are singletons, so comparing by identity is enough here.
        if (eventProperty != that.eventProperty) {
            return false;
        }
        return eventValue != null ? eventValue.equals(that.eventValue) : that.eventValue == null;

    }

    @Override
    public int hashCode() {
        int result = eventProperty != null ? eventProperty.hashCode() : 0;
        result = 31 * result + (eventValue != null ? eventValue.hashCode() : 0);
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; for example,
        // eventId 1 contributes 1.
        result = 31 * result + (int) (eventId ^ (eventId >>> 32));
        return result;
    }
}
