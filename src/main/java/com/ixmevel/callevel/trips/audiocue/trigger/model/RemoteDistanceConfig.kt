package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import kotlinx.parcelize.Parcelize

/**
 * A distance cue; with [fromEnd] the distance counts back from the end of the activity.
 */
@Parcelize
data class RemoteDistanceConfig(
    val distance: Distance,
    override val filePath: String,
    val fromEnd: Boolean
) : RemoteTriggerConfig {

    /**
     * An end-relative distance becomes a start-relative one: 5000 m long and 200 m give 4800 m.
     */
    override fun mapToLocalTrigger(folder: String, activityLengthMeters: Long): LocalTriggerConfig {
        val meters = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        return LocalDistanceConfig(
            if (fromEnd) activityLengthMeters - meters else meters,
            getExpectedLocalUriPath(folder)
        )
    }
}
