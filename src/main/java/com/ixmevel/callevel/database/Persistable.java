/*
 * Describes a model's table, id column, id and row values.
 */
package com.ixmevel.callevel.database;

import android.content.ContentValues;

public interface Persistable {
    long getId();
    String getIdColumnName();
    String getTableName();
    ContentValues getContentValues();
}
