/*
 * Reads the ANT search proximity threshold from this app's own shared-preferences file, holding a
 * class-wide lock during the read and returning 10 when no value is stored.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.content.SharedPreferences;

public class ANTSettings {

    private static final Object lock = new Object();

    /**
     * For a package "a.b" this gives "a.b.ralrevio.settings.ant", so each app keeps its own
     * file.
     */
    private static String getPreferencesName(Context context) {
        return context.getPackageName() + ".ralrevio.settings.ant";
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS makes Android recheck the file on disk when it is fetched, so values
        // written by another process of the app can be seen.
        return context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
    }

    private static int loadSearchProximityThreshold(Context context) {
        synchronized (lock) {
            return getPreferences(context).getInt("", 10);
        }
    }

    public static int getSearchProximityThreshold(Context context) {
        return loadSearchProximityThreshold(context);
    }

}
