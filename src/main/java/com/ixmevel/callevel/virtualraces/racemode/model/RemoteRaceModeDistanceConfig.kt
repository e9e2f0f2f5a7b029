/*
 * Describes a remote distance trigger and converts it into a LocalRaceModeDistanceConfig. When
 * fromEnd is set, the stored distance is an offset counted back from the race's total distance,
 * not a distance from the start.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

import com.ixmevel.callevel.core.measurement.Distance

class RemoteRaceModeDistanceConfig(
    private val distance: Distance,
    override val filePath: String,
    private val fromEnd: Boolean
) : RemoteRaceModeTriggerConfig {

    /**
     * Subtracts the offset in meters from totalDistance, which is read as meters: a total of 5000
     * and a 400 m offset give 4600 m. An offset larger than the total gives a negative distance.
     */
    private fun calculateOffsetTriggerDistance(totalDistance: Long): Distance {
        val desiredOffset = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        val calculatedDistance = totalDistance - desiredOffset
        return Distance(calculatedDistance, Distance.DistanceUnits.METERS)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteRaceModeDistanceConfig) return false

        if (distance != other.distance) return false
        if (filePath != other.filePath) return false
        if (fromEnd != other.fromEnd) return false

        return true
    }

    override fun hashCode(): Int {
        var result = distance.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + (if (fromEnd) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RemoteRaceModeDistanceConfig(distance=$distance, filePath=$filePath, fromEnd=$fromEnd)"
    }

    override fun mapToLocalTrigger(raceFolder: String, totalDistance: Long): LocalRaceModeTriggerConfig {
        // totalDistance is read only when fromEnd is true; otherwise the stored distance is used
        // as it is.
        val adjustedDistance = if(fromEnd) calculateOffsetTriggerDistance(totalDistance) else distance
        return LocalRaceModeDistanceConfig(
            distanceMeters = adjustedDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS),
            audioUri = getExpectedLocalUriPath(raceFolder)
        )
    }

}
