/*
 * Keeps a single SQLite helper for the process and opens the writable database as soon as that
 * helper is built. onCreate creates the trips table for a new database. onUpgrade steps through
 * each version after the stored one up to DB_VER. For each step, upgradeDB runs the SQL lines of a
 * raw resource named after that version, and failures surface as DatabaseUpgradeException.
 */
package com.ixmevel.callevel.pro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = DatabaseManager.class.getName();
    private static final int DB_VER = 1;
    public static final String DB_NAME = "CalleVelWear.sqlite";

    private final Context context;

    private final SQLiteDatabase db;

    private static DatabaseManager instance;

    /**
     * Builds the instance on the first call only; later calls ignore their context argument and
     * return the same object. synchronized stops two threads from each building a helper.
     */
    public static synchronized DatabaseManager getInstance(final Context context) {
        if(instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private DatabaseManager(final Context context) {
        super(context, DB_NAME, null, DB_VER);
        // upgradeDB reads raw resources through this application context.
        this.context = context.getApplicationContext();
        // Opening the database here can run onCreate or onUpgrade during construction, so context
        // must be assigned on the line before: upgradeDB depends on it.
        db = getWritableDatabase();
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database. sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE trips (_id INTEGER PRIMARY KEY AUTOINCREMENT,start_date DOUBLE," +
                "distance DOUBLE DEFAULT 0, elapsed_time DOUBLE DEFAULT 0, should_sync BOOLEAN DEFAULT 0, is_synced BOOLEAN DEFAULT 0, deleted BOOLEAN DEFAULT 0);");
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database .sqlite.SQLiteDatabase, int,
     * int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One script per step, e.g. oldVersion 1 and newVersion 3 run db2 then db3, so each script
        // only has to move the schema up from the version before it.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            try {
                upgradeDB(db, version);
            } catch (IOException e) {
                // upgradeDB wraps its own errors, so this catch only sees IOException from closing
                // streams; the message names the target version, not the step that failed.
                throw new DatabaseUpgradeException("Exception while upgrading database to version " + newVersion, e);
            }
        }
    }

    // Runs each non-empty line of the raw resource "db<version>" as an SQL statement
    private void upgradeDB(final SQLiteDatabase db, final int version) throws IOException {
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            // getIdentifier yields 0 when no "db<version>" raw resource exists; openRawResource
            // then throws, and the catch below wraps that.
            final int resourceId = context.getResources().getIdentifier("db" + version, "raw", context.getPackageName());
            inputStream = context.getResources().openRawResource(resourceId);
            streamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(streamReader);
            String sql;
            // Each line must hold one complete statement, since lines are executed separately;
            // blank lines are skipped.
            while ((sql = reader.readLine()) != null) {
                sql = sql.trim();
                if (sql.length() > 0) {
                    db.execSQL(sql);
                }
            }
        } catch (Exception e) {
            // Reports the exact version whose script failed.
            throw new DatabaseUpgradeException("Exception while upgrading database to version " + version, e);
        } finally {
            // Closing in finally releases the resource even after a failed statement; an
            // IOException from close propagates to onUpgrade.
            if (inputStream != null) {
                inputStream.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (streamReader != null) {
                streamReader.close();
            }
        }
    }
}
