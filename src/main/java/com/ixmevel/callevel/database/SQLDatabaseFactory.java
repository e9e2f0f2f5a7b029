/*
 * Adapts an Android SQLiteOpenHelper to the app's SQLDatabase interface. newInstance wraps the
 * helper in a private HelperDatabase, and every method asks the helper for its writable database
 * again and forwards the call with unchanged arguments and results. While the helper keeps its
 * database open, every call reaches the same SQLiteDatabase object. So a transaction begun through
 * one method is the transaction that later calls see. Android transactions belong to the calling
 * thread, so begin, mark successful and end must run on one thread.
 */
package com.ixmevel.callevel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ixmevel.callevel.core.database.SQLDatabase;

/**
 * Makes the SQLDatabase of an open helper: each call goes to the helper's writable database, which
 * the helper opens (creating or upgrading it) on first use.
 */
public final class SQLDatabaseFactory {
    /**
     * The private constructor means the class is never instantiated; only the static factory is
     * used.
     */
    private SQLDatabaseFactory() {
    }

    /**
     * Each call builds a new wrapper, and wrappers over the same helper reach the same database.
     */
    public static SQLDatabase newInstance(SQLiteOpenHelper helper, Context context) {
        return new HelperDatabase(helper);
    }

    private static final class HelperDatabase implements SQLDatabase {
        private final SQLiteOpenHelper helper;

        HelperDatabase(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        /**
         * The database is not stored in a field, so if the helper's database is closed, the next
         * call reopens it.
         */
        private SQLiteDatabase db() {
            return helper.getWritableDatabase();
        }

        @Override
        public int getVersion() {
            // Reads SQLite's user_version, which the helper sets after creating or upgrading.
            return db().getVersion();
        }

        @Override
        public void beginTransaction() {
            // Must be paired with endTransaction, usually in a finally block; the work is
            // committed only if setTransactionSuccessful ran first.
            db().beginTransaction();
        }

        @Override
        public void beginTransactionNonExclusive() {
            // Begins in IMMEDIATE mode, so in WAL mode readers on other connections are not
            // blocked.
            db().beginTransactionNonExclusive();
        }

        @Override
        public void setTransactionSuccessful() {
            db().setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            // Rolls back unless the transaction was marked successful; with nesting, one unmarked
            // inner transaction rolls back the outer one too.
            db().endTransaction();
        }

        @Override
        public boolean getInTransaction() {
            return db().inTransaction();
        }

        @Override
        public void execSQL(String sql) {
            // Meant for statements that return no rows.
            db().execSQL(sql);
        }

        @Override
        public SQLiteStatement compileStatement(String sql) {
            // The caller owns the returned statement and must close it.
            return db().compileStatement(sql);
        }

        @Override
        public Cursor rawQuery(String sql, String[] selectionArgs) {
            // The caller must close the returned cursor.
            return db().rawQuery(sql, selectionArgs);
        }

        @Override
        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        @Override
        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, String limit) {
            // The limit is SQL text, such as "10", or "20,10" to skip 20 rows.
            return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }

        @Override
        public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, String limit) {
            return db().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }

        @Override
        public long queryNumEntries(String table) {
            // Runs SELECT COUNT(*) on the table.
            return DatabaseUtils.queryNumEntries(db(), table);
        }

        @Override
        public long queryNumEntries(String table, String selection) {
            // The selection has no WHERE keyword; null counts every row.
            return DatabaseUtils.queryNumEntries(db(), table, selection);
        }

        @Override
        public long queryNumEntries(String table, String selection, String[] selectionArgs) {
            return DatabaseUtils.queryNumEntries(db(), table, selection, selectionArgs);
        }

        @Override
        public long insert(String table, String nullColumnHack, ContentValues values) {
            // Returns the new row id, or -1 on failure instead of throwing; insertOrThrow throws
            // SQLException instead.
            return db().insert(table, nullColumnHack, values);
        }

        @Override
        public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
            return db().insertOrThrow(table, nullColumnHack, values);
        }

        @Override
        public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
            // conflictAlgorithm takes a SQLiteDatabase.CONFLICT_* constant; with CONFLICT_IGNORE a
            // duplicate key returns -1.
            return db().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        }

        @Override
        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            // Returns the number of changed rows; a null whereClause updates all of them.
            return db().update(table, values, whereClause, whereArgs);
        }

        @Override
        public int delete(String table, String whereClause, String[] whereArgs) {
            // A null whereClause deletes every row; the count of deleted rows is returned.
            return db().delete(table, whereClause, whereArgs);
        }
    }
}
