package com.ixmevel.callevel.healthconnect.repository.mapper.extensions

import androidx.health.connect.client.records.ExerciseSessionRecord
import com.ixmevel.callevel.healthconnect.repository.sync.HealthConnectTrip
import com.ixmevel.callevel.healthconnect.repository.sync.HealthConnectTripMetaData

/**
 * The session as a trip to store, with the totals read for it and its heart rate samples.
 */
fun ExerciseSessionRecord.toHealthConnectTrip(
    metaData: HealthConnectTripMetaData,
    heartRates: List<Pair<Long, Long>>
): HealthConnectTrip = HealthConnectTrip(
    uuid = metadata.id,
    hcActivityType = exerciseType,
    startTimeMillis = startTime.toEpochMilli(),
    endTimeMillis = endTime.toEpochMilli(),
    title = title,
    metaData = metaData,
    heartRates = heartRates
)
