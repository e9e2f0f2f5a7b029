/*
 * Holds two arrays of status update column names, the second a wider set of the first.
 */
package com.ixmevel.callevel.database.tables;

/**
 * Define Status update table column names for convenience
 */
public class StatusUpdateTable {
    public static final String[] ALL_COLUMNS_FOR_UNSENT_STATUSUPDATE = new String[] {"status_id", "sent", "latitude", "longitude", "timestamp", "image_content_provider_id", "hero_photo", "image_uri", "trip_uuid"};

    /**
     * The same nine names as the unsent list plus photo_url, placed just before trip_uuid, ten in
     * all.
     */
    public static final String[] ALL_COLUMNS_BUT_TRIP_ID = new String[] {"status_id", "sent", "latitude", "longitude", "timestamp", "image_content_provider_id", "hero_photo", "image_uri", "photo_url", "trip_uuid"};
}
