/*
 * A database row: its id, the id column, the table and the column values.
 */
package com.ixmevel.callevel.core.persistence;

import android.content.ContentValues;
import android.content.Context;

public interface Persistable {
    long getId();
    String getIdColumnName();
    String getTableName();
    ContentValues getContentValues(Context context);
}
