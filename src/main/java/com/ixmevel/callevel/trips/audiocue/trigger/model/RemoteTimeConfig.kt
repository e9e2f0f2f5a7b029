package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteTimeConfig(
    val valueSeconds: Long,
    override val filePath: String
) : RemoteTriggerConfig {

    /**
     * Time triggers need no activity length; only the audio path is rebased onto the folder.
     */
    override fun mapToLocalTrigger(folder: String, activityLengthMeters: Long): LocalTriggerConfig {
        return LocalTimeConfig(valueSeconds, getExpectedLocalUriPath(folder))
    }
}
