package com.ixmevel.callevel.pro.data.database;

import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collection;

/**
 * Interface to abstract away accessing the database.
 */
public interface DatabaseAccess<T> {
    /**
     * Executes the given query and returns an observable of all rows resulting from the query.
     */
    Observable<T> query(String query, SQLiteDatabase opt, String... values);
    /**
     * Same as the overload above, with the first two parameters in the other order.
     */
    Observable<T> query(SQLiteDatabase opt, String query, String... values);
    /**
     * Arguments follow the SQLiteDatabase.query order, with the database passed last.
     */
    Observable<T> query(boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, SQLiteDatabase opt);

    Completable save(Collection<T> trips, SQLiteDatabase opt);
}
