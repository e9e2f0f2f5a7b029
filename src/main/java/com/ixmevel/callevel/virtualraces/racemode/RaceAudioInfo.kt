/*
 * Groups a race's UUID, trigger list and optional segment audio into a local or remote variant,
 * and each variant's types admit only the matching local or remote triggers and segment info.
 */
package com.ixmevel.callevel.virtualraces.racemode

sealed class RaceAudioInfo(
    raceUUID: String,
    private val raceTriggers: List<RaceModeTriggerConfig>,
    segmentAudioInfo: SegmentAudioInfo?
) {
    data class LocalRaceAudioInfo(
        val localTriggers: List<RaceModeTriggerConfig.LocalTriggerConfig>,
        val raceUUID: String,
        val segmentAudioInfo: SegmentAudioInfo.LocalSegmentAudioInfo?
    ) : RaceAudioInfo(raceUUID, localTriggers, segmentAudioInfo)

    /**
     * Unlike the local variant, it also carries a zip URL and an optional server JSON string.
     */
    data class RemoteRaceAudioInfo(
        val raceZipUrl: String,
        val remoteTriggers: List<RaceModeTriggerConfig.RemoteTriggerConfig>,
        val raceUUID: String,
        val segmentAudioInfo: SegmentAudioInfo.RemoteSegmentAudioInfo?,
        val serverJson: String?
    ) : RaceAudioInfo(raceUUID, remoteTriggers, segmentAudioInfo)
}
