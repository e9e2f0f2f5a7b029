/*
 * The remote outro cue. Mapping it keeps only the file, rebased onto folder by
 * getExpectedLocalUriPath, and ignores the activity length.
 */
package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteOutroConfig(
    override val filePath: String
) : RemoteTriggerConfig {

    override fun mapToLocalTrigger(folder: String, activityLengthMeters: Long): LocalTriggerConfig {
        return LocalOutroConfig(getExpectedLocalUriPath(folder))
    }
}
