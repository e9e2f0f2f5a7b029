package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig

/**
 * The audio cues of one activity (a race or a segment) as the server gives them: a zip of the cue
 * files and the triggers that name files inside it.
 */
data class RemoteAudioInfo(
    val activityZipUrl: String,
    val triggers: List<RemoteTriggerConfig>,
    val activityUUID: String
)
