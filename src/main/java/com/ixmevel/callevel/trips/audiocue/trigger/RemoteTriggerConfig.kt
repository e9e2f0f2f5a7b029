package com.ixmevel.callevel.trips.audiocue.trigger

/**
 * TriggerConfig for a remote audio cue file
 */
interface RemoteTriggerConfig : TriggerConfig {
    /**
     * The folder and filePath are joined with one "/". For example, "cues" and "a.mp3" give
     * "cues/a.mp3".
     */
    fun getExpectedLocalUriPath(folder: String): String = folder + "/" + filePath
    val filePath: String

    /**
     * Creates a [LocalTriggerConfig] that contains a localUri path
     */
    fun mapToLocalTrigger(folder: String, activityLengthMeters: Long): LocalTriggerConfig
}
