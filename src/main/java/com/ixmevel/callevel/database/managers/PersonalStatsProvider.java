/*
 * Supplies personal records as maps keyed by activity type, then stat type, each returned as an
 * RxJava Single.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.ActivityType;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface PersonalStatsProvider {

    /**
     * Groups a flat list of record stats into that nested map.
     */
    Single<Map<ActivityType, Map<String, PersonalRecordStat>>> convertStatListToMap(List<? extends PersonalRecordStat> statList);

    Single<Map<ActivityType, Map<String, PersonalRecordStat>>> getPersonalRecordsAsync();
}
