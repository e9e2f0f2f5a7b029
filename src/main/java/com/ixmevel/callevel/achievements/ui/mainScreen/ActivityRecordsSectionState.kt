/*
 * Section state that groups personal record stats under their activity type; it starts visible and
 * loading.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalRecordStat

data class ActivityRecordsSectionState(
    val isVisible: Boolean = true,
    val isLoading: Boolean = true,
    val activityRecords: Map<ActivityType,List<PersonalRecordStat>> = emptyMap(),
)
