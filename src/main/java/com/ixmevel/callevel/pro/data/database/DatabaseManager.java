package com.ixmevel.callevel.pro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.data.database.DatabaseUpgrades.UpgradesContainer;

/**
 * Process-wide SQLiteOpenHelper for the watch database. Its version is the number of upgrade
 * scripts in UpgradesContainer: a new database runs them all, an older one the scripts after its
 * version.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public static final String DB_NAME = "CalleVelWear.sqlite";

    private static DatabaseManager instance;

    public static synchronized DatabaseManager getInstance(final Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The writable database of the running watch application.
     */
    public static SQLiteDatabase getDatabase() {
        return getInstance(CalleVelWearApplication.getApplication()).getWritableDatabase();
    }

    private DatabaseManager(final Context context) {
        super(context, DB_NAME, null, UpgradesContainer.upgrades().length);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, UpgradesContainer.upgrades().length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[][] upgrades = UpgradesContainer.upgrades();
        for (int version = oldVersion; version < newVersion; version++) {
            for (String sql : upgrades[version]) {
                db.execSQL(sql);
            }
        }
    }
}
