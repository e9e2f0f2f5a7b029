package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig

/**
 * The audio cues of one activity (a race or a segment), held as local files.
 */
data class LocalAudioInfo(
    val triggers: List<LocalTriggerConfig>,
    val activityUUID: String
)
