/*
 * Groups the SQLiteDatabase calls the managers need: transactions, raw SQL and compiled
 * statements, queries, row counts, and inserts, updates and deletes.
 */
package com.ixmevel.callevel.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The app's database as the managers and persisters use it: the calls of SQLiteDatabase that they
 * make, so that they do not hold the SQLiteDatabase itself.
 */
public interface SQLDatabase {
    int getVersion();

    /**
     * Follow SQLiteDatabase's order: begin, mark successful once the work is done, then end in a
     * finally block; ending without the mark rolls the work back.
     */
    void beginTransaction();

    void beginTransactionNonExclusive();

    void setTransactionSuccessful();

    void endTransaction();

    boolean getInTransaction();

    /** The same as {@link #getInTransaction()}, under SQLiteDatabase's name. */
    default boolean inTransaction() {
        return getInTransaction();
    }

    void execSQL(String sql);

    SQLiteStatement compileStatement(String sql);

    /**
     * selectionArgs fill the "?" placeholders in order, for example those built by
     * DatabaseUtils.placeHolders.
     */
    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit);

    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit);

    long queryNumEntries(String table);

    long queryNumEntries(String table, String selection);

    long queryNumEntries(String table, String selection, String[] selectionArgs);

    /**
     * Returns the new row id, or -1 on error; insertOrThrow throws instead.
     */
    long insert(String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    /**
     * conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ constants, such as CONFLICT_REPLACE.
     */
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    /**
     * update and delete return the number of rows they affected.
     */
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);
}
