package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import kotlinx.parcelize.Parcelize

/**
 * Plays the cue at [audioUri] once the activity's elapsed time reaches [valueSeconds].
 */
@Parcelize
data class LocalTimeConfig(
    val valueSeconds: Long,
    override val audioUri: String
) : LocalTriggerConfig
