package com.ixmevel.callevel.healthconnect.repository.sync

import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.RKTripHeartRateData

/**
 * One exercise session read from Health Connect, ready to be stored as a trip: [uuid] is the
 * session's Health Connect id (the stored trip keeps it as its uuid, so the session is not read
 * in twice), [hcActivityType] its exercise type, the times in epoch milliseconds, and
 * [heartRates] the samples as (epoch milliseconds, beats per minute).
 */
data class HealthConnectTrip(
    val uuid: String,
    val hcActivityType: Int,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val title: String?,
    val metaData: HealthConnectTripMetaData,
    val heartRates: List<Pair<Long, Long>>
) {
    /**
     * Fills the shell trip made for this session with the session's totals and heart rate
     * samples. Without a duration of its own, the session lasts from its start to its end.
     */
    fun toRkTrip(initialTrip: HistoricalTrip): HistoricalTrip {
        initialTrip.setStartDate(startTimeMillis)
        initialTrip.setElapsedTimeInSeconds((metaData.duration ?: ((endTimeMillis - startTimeMillis) / 1000)).toDouble())
        initialTrip.setDistance(metaData.distance)
        metaData.activeCalories?.let { initialTrip.setCalories(it) }
        metaData.elevationGain?.let { initialTrip.setTotalClimb(it) }
        metaData.averageHeartRate?.let { initialTrip.setAverageHeartRate(it) }
        initialTrip.setTotalSteps(metaData.totalSteps)
        initialTrip.setDevice(metaData.device)
        title?.let { initialTrip.setNickname(it) }
        // Each sample is kept at its time since the start of the session, as live trips do.
        initialTrip.setHeartRateData(
            heartRates.map { (time, bpm) -> RKTripHeartRateData(initialTrip.uuid, time - startTimeMillis, bpm.toInt()) }
        )
        return initialTrip
    }
}
