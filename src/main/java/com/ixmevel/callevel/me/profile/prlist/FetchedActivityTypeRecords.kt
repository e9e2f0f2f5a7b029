/*
 * An event carrying fetched personal-record stats, grouped by activity type and then keyed by a
 * string for each stat.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalRecordStat

data class FetchedActivityTypeRecords(val records: Map<ActivityType, Map<String, PersonalRecordStat>>) : PersonalRecordListViewModelEvent()
