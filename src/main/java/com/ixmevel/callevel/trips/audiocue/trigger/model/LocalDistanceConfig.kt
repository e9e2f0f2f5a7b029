package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import kotlinx.parcelize.Parcelize

/**
 * Plays the cue at [audioUri] once the activity reaches [distanceMeters].
 */
@Parcelize
data class LocalDistanceConfig(
    val distanceMeters: Double,
    override val audioUri: String
) : LocalTriggerConfig
