/*
 * Turns a cursor column that holds a UUID string into a UUID, or null.
 */
package com.ixmevel.callevel.database;

import android.database.Cursor;

import java.util.UUID;

public final class CursorUtils {
    /**
     * A SQL NULL column gives null, while text that is not a UUID makes UUID.fromString throw
     * IllegalArgumentException.
     */
    public static UUID getUuid(final Cursor cursor, final int columnIdx) throws IllegalArgumentException {
        UUID uuid = null;

        if (!cursor.isNull(columnIdx)) {
            String idString = cursor.getString(columnIdx);

            if (idString != null) {
                uuid = UUID.fromString(idString);
            }
        }

        return uuid;
    }
}
