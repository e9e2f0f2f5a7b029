/*
 * Clears local user state: deletes every row of the trips and points tables, since a null where
 * clause matches all rows, then clears stored authentication through AuthUtils using the given
 * preference manager.
 */
package com.ixmevel.callevel.pro.logout;

import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.AuthUtils;

public class LogoutHelper {
    private final SQLiteDatabase database;
    private final RKPreferenceManager preferenceManager;

    public LogoutHelper(SQLiteDatabase database, RKPreferenceManager preferenceManager) {
        this.database = database;
        this.preferenceManager = preferenceManager;
    }

    public void logout() {
        database.delete("trips", null, null);
        database.delete("points", null, null);
        AuthUtils.clearAuth(preferenceManager);
    }
}
