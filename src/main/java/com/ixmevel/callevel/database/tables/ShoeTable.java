/*
 * String constants naming the shoe table and its nineteen columns, shared by code that builds
 * queries or reads rows for that table; unlike the stats and feed holders, this class has no
 * private constructor.
 */
package com.ixmevel.callevel.database.tables;

public class ShoeTable {

    /**
     *  Table Names
     */
    public static final String TABLE_NAME = "shoe";
    /**
     *  Column Names
     */
    public static final String COLUMN_ID                    = "_id";

    /**
     * Same string as ShoeTripTable.COLUMN_SHOE_ID, so one column name selects shoe ids in both the
     * shoe and shoe_trip tables.
     */
    public static final String COLUMN_SHOE_ID               = "shoe_id";
    public static final String COLUMN_CREATION_DATE         = "creation_date";
    public static final String COLUMN_NICKNAME              = "nickname";
    public static final String COLUMN_BRAND                 = "brand";
    public static final String COLUMN_MODEL                 = "model";
    public static final String COLUMN_COLOR                 = "color";
    public static final String COLUMN_RETIREMENT_DATE       = "retirement_date";
    public static final String COLUMN_DISTANCE              = "distance";
    public static final String COLUMN_BASE_DISTANCE         = "base_distance";
    public static final String COLUMN_IS_ACTIVE             = "is_active";
    public static final String COLUMN_IS_RETIRED            = "is_retired";
    public static final String COLUMN_IS_ACTIVE_WALKING     = "is_active_walking";
    /**
     * last_update_date is also the string ShoeTripTable uses for its last update column.
     */
    public static final String COLUMN_LAST_UPDATE           = "last_update_date";
    public static final String COLUMN_PHOTO_URL             = "photo_url";
    public static final String COLUMN_IMAGE_URI             = "image_uri";
    public static final String COLUMN_IS_PHOTO_DELETED      = "is_photo_deleted";
    public static final String COLUMN_SHOE_DELETED          = "shoe_deleted";
    public static final String COLUMN_RETROACTIVE_DATE      = "retroactive_date";
}
