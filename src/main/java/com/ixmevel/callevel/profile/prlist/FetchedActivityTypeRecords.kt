/*
 * View-model event carrying fetched records, grouped by activity type and then keyed by a string
 * per stat.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalRecordStat

data class FetchedActivityTypeRecords(
    val records: Map<ActivityType, Map<String, PersonalRecordStat>>,
) : PersonalRecordListViewModelEvent()
