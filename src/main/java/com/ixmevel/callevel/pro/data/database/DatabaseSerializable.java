package com.ixmevel.callevel.pro.data.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Marshaller calls fromCursor once per row and moves the cursor itself between calls.
 */
public interface DatabaseSerializable<T> {
    /**
     * Translates the given object into its database representation
     */
    ContentValues getContentValues();

    /**
     * Translates the given cursor row into the domain representation
     */
    T fromCursor(Cursor cursor);
}
