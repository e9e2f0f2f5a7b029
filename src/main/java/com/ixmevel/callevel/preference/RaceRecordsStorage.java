/*
 * Reads a race record's trip id and numeric value by prefix and rank.
 */
package com.ixmevel.callevel.preference;

import androidx.annotation.NonNull;

public interface RaceRecordsStorage {
    String getRecordRankTripId(@NonNull String recordPrefPrefix, int rank);

    long getRecordRankValue(@NonNull String recordPrefPrefix, int rank);
}
