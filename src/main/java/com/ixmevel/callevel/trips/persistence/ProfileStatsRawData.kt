package com.ixmevel.callevel.trips.persistence

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The columns of one trip that the profile stats are built from, as read by
 * [SqLiteTripsPersister.getProfileStatsRawDataBetweenStartAndEndDate]. [utcOffset] and
 * [activityType] are null when the row has none.
 */
data class ProfileStatsRawData(
    val startDate: Long,
    val utcOffset: Int?,
    val activityType: ActivityType?,
    val distance: Double,
    val elapsedTime: Double,
    val calories: Double,
    val totalClimb: Double,
    val feedbackChoice: Int
)
