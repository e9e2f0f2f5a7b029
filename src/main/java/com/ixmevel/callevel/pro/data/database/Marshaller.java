package com.ixmevel.callevel.pro.data.database;

import android.database.Cursor;

import com.ixmevel.callevel.pro.utils.Supplier;

import io.reactivex.Observable;

/**
 * Turns the rows of a cursor into domain objects, emitting one per row and closing the cursor afterwards.
 */
public class Marshaller {
    /**
     * The supplier runs again on every subscription. prototype is only used to call fromCursor, and the
     * same instance serves every row.
     */
    public static <T extends DatabaseSerializable<T>> Observable<T> unmarshall(Supplier<Cursor> query, T prototype) {
        return Observable.create(e -> {
            // The cursor is closed on completion and also when fromCursor throws; that error then
            // reaches subscribers.
            try (Cursor cursor = query.get()) {
                while (cursor.moveToNext()) {
                    T point = unmarshall(cursor, prototype);
                    e.onNext(point);
                }
                // An empty cursor completes without emitting.
                e.onComplete();
            }
        });
    }

    private static <T extends DatabaseSerializable<T>> T unmarshall(Cursor cursor, T prototype) {
        return prototype.fromCursor(cursor);
    }
}
