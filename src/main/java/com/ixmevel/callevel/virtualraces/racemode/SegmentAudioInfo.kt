/*
 * Describes a segment's audio as exactly one of two variants, remote or local, each handing its
 * UUID and typed trigger list to the sealed base.
 */
package com.ixmevel.callevel.virtualraces.racemode

sealed class SegmentAudioInfo private constructor(segmentUUID: String, private val segmentTriggers: List<RaceModeTriggerConfig>) {

    /**
     * Only the remote variant carries a zip URL.
     */
    data class RemoteSegmentAudioInfo(
            val segmentZipUrl: String,
            val remoteTriggers: List<RaceModeTriggerConfig.RemoteTriggerConfig>,
            val segmentUUID: String
    ) : SegmentAudioInfo(segmentUUID, remoteTriggers)

    data class LocalSegmentAudioInfo(
            val localTriggers: List<RaceModeTriggerConfig.LocalTriggerConfig>,
            val segmentUUID: String
    ) : SegmentAudioInfo(segmentUUID, localTriggers)
}
