package com.venmo.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for Venmo's cursor-utils library (com.venmo.cursor), which the registries here do not
 * serve: a cursor that is also an Iterable of the rows it maps with peek(), and reads a column by
 * name with a default for a missing column or a null value. Only the members the app calls.
 */
public abstract class IterableCursorWrapper<T> extends CursorWrapper implements Iterable<T> {

    public IterableCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /** The row at the cursor's current position. */
    public abstract T peek();

    /** Iterates the rows from the first, mapping each with peek(). */
    @Override
    public Iterator<T> iterator() {
        moveToPosition(-1);
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return !isClosed() && getPosition() < getCount() - 1;
            }

            @Override
            public T next() {
                if (!hasNext() || !moveToNext()) {
                    throw new NoSuchElementException();
                }
                return peek();
            }
        };
    }

    public long getLong(String columnName, long defaultValue) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? defaultValue : getLong(index);
    }

    public int getInteger(String columnName, int defaultValue) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? defaultValue : getInt(index);
    }

    /** A stored integer other than 0 reads as true. */
    public boolean getBoolean(String columnName, boolean defaultValue) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? defaultValue : getInt(index) != 0;
    }

    public String getString(String columnName, String defaultValue) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? defaultValue : getString(index);
    }

    public byte[] getBlob(String columnName, byte[] defaultValue) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? defaultValue : getBlob(index);
    }
}
