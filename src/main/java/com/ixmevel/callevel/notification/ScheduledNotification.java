/*
 * Holds one scheduled notification's identifiers, type and timestamps, and flattens them into
 * Android ContentValues keyed by column name for storage. The full constructor stamps the creation
 * time from the current clock. The empty constructor plus the setters lets a caller fill fields
 * one by one, and in that case created stays null until setCreated is called. getContentValues
 * dereferences id, created, notificationType, scheduledTimestamp and generatingObjectId, so all
 * five must be set before it is called.
 */
package com.ixmevel.callevel.notification;

import com.ixmevel.callevel.notifications.data.NotificationType;

import android.content.ContentValues;

import java.util.Date;
import java.util.UUID;

public class ScheduledNotification {
    public UUID id;
    public NotificationType notificationType;
    public Date scheduledTimestamp;
    public Date lastModifiedTimestamp;
    /**
     * A boxed Long, so it may be null; it is put into the ContentValues unchanged.
     */
    public Long timeZoneOffset;
    public Date created;
    public UUID generatingObjectId;

    public ScheduledNotification(final UUID id,
                                 final NotificationType notificationType,
                                 final Date scheduledTimestamp,
                                 final Long timeZoneOffset,
                                 final UUID generatingObjectId,
                                 final Date lastModifiedTimestamp) {
        this.id = id;
        this.notificationType = notificationType;
        this.scheduledTimestamp = scheduledTimestamp;
        this.timeZoneOffset = timeZoneOffset;
        // created is not taken as a parameter; it is always the moment this constructor runs.
        this.created = new Date();
        this.generatingObjectId = generatingObjectId;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public ScheduledNotification() {

    }

    /**
     * Dates are written as epoch milliseconds via getTime, UUIDs as their string form, and the
     * notification type as its getValue code.
     */
    public ContentValues getContentValues() {
        final ContentValues returnValues = new ContentValues();
        returnValues.put("scheduled_notification_id", id.toString());
        returnValues.put("created_timestamp", created.getTime());
        returnValues.put("notification_type", notificationType.getValue());
        returnValues.put("scheduled_timestamp", scheduledTimestamp.getTime());
        // When lastModifiedTimestamp is null the key is left out entirely rather than stored as
        // null.
        if (lastModifiedTimestamp != null) {
            returnValues.put("last_modified_timestamp", lastModifiedTimestamp.getTime());
        }

        returnValues.put("time_zone_offset", timeZoneOffset);
        returnValues.put("generating_object_id", generatingObjectId.toString());

        return returnValues;
    }

    public Date getCreated() {
        return created;
    }

    public UUID getId() {
        return id;
    }

    public void setCreated(final Date created) {
        this.created = created;
    }

    public void setGeneratingObjectId(final UUID generatingObjectId) {
        this.generatingObjectId = generatingObjectId;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    public void setLastModifiedTimestamp(final Date lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public void setNotificationType(final NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setScheduledTimestamp(final Date scheduledTimestamp) {
        this.scheduledTimestamp = scheduledTimestamp;
    }

    public void setTimeZoneOffset(final Long timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }
}
