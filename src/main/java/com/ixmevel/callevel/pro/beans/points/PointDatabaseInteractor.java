package com.ixmevel.callevel.pro.beans.points;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.data.database.DatabaseAccess;
import com.ixmevel.callevel.pro.data.database.Marshaller;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collection;
import java.util.UUID;

public class PointDatabaseInteractor implements DatabaseAccess<WearTripPoint> {
    private static final String TABLE_NAME = "points";
    /**
     * Queries the points table.
     * @param distinct true if you want each row to be unique, false otherwise.
     * @param columns A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from storage that isn't going to be used.
     * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
     * @param groupBy A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing null will cause the rows to not be grouped.
     * @param having A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when row grouping is not being used.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @param limit Limits the number of rows returned by the query, formatted as LIMIT clause. Passing null denotes no LIMIT clause.
     * @param database the SQLiteDatabase which holds this table.
     * @return an observable
     */
    @Override
    public Observable<WearTripPoint> query(boolean distinct, String[] columns, String selection,
                                                 String[] selectionArgs, String groupBy, String having,
                                                 String orderBy, String limit, SQLiteDatabase database) {

        // The query sits in a lambda, so it does not run when this method is called but whenever
        // Marshaller invokes the supplier.
        return Marshaller.unmarshall(() -> database.query(distinct, TABLE_NAME, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit),
                new WearTripPoint());

    }

    @Override
    public Observable<WearTripPoint> query(SQLiteDatabase database, String where, String... whereArgs) {
        // Selects all columns with no grouping, ordering or limit, so rows come back in SQLite's
        // default order.
        return Marshaller.unmarshall(() -> database.query(TABLE_NAME,
                null,
                where, whereArgs,
                null, null,
                null, null),
                new WearTripPoint());
    }

    @Override
    public Observable<WearTripPoint> query(String sqlString, SQLiteDatabase database, String... whereArgs) {
        // The values in whereArgs are bound in order to the ? placeholders in sqlString.
        return Marshaller.unmarshall(() -> database.rawQuery(sqlString, whereArgs),
                new WearTripPoint());
    }

    /**
     * Stores a collection of WearTripPoints.
     * @param objects A collection of WearTripPoints.
     * @param database The raw SQLiteDatabase.
     * @return a completable
     */
    @Override
    public Completable save(Collection<WearTripPoint> objects, SQLiteDatabase database) {
        // Each insert reports a failed row by returning -1, which is not checked here, so
        // completion is signalled for every collection, including an empty one.
        return Completable.create((e) -> {
            for (WearTripPoint point : objects) {
                final ContentValues contentValues = point.getContentValues();
                database.insert(TABLE_NAME, null, contentValues);
            }
            e.onComplete();
        });
    }

    /**
     * Matches the string form that getContentValues stores in trip_uuid. A null uuid throws before
     * any query is built.
     */
    public Observable<WearTripPoint> query(UUID uuid, SQLiteDatabase db){
        String where = "trip_uuid = ?";
        String[] whereArgs = {uuid.toString()};
        return query(db, where, whereArgs);
    }

}
