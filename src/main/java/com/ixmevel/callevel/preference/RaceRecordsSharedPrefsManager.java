/*
 * Reads ranked race records from a private preferences file named "raceRecordPreferences" through
 * one shared instance. Each rank has two keys made from a caller prefix, then "id_" or "value_",
 * then the rank number.
 */
package com.ixmevel.callevel.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class RaceRecordsSharedPrefsManager implements RaceRecordsStorage {
    private static RaceRecordsStorage instance;

    private final SharedPreferences sharedPrefs;

    private RaceRecordsSharedPrefsManager(Context context) {
        sharedPrefs = context.getSharedPreferences("raceRecordPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context opens the file; contexts passed on later calls are ignored.
     */
    public static RaceRecordsStorage getInstance(Context context){
        if (instance == null) {
            instance = new RaceRecordsSharedPrefsManager(context);
        }
        return instance;
    }

    @Override
    public String getRecordRankTripId(@NonNull String recordPrefPrefix, int rank) {
        // Example: prefix "p_" and rank 2 read key "p_id_2"; a missing key gives an empty string.
        return sharedPrefs.getString(recordPrefPrefix + "id_" + rank, "");
    }

    @Override
    public long getRecordRankValue(@NonNull String recordPrefPrefix, int rank) {
        // Returns -1 when no value is stored for that rank.
        return sharedPrefs.getLong(recordPrefPrefix + "value_" + rank, -1);
    }
}
