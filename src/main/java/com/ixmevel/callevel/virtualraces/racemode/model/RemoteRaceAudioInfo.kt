/*
 * Holds the remote form of race audio: a zip URL, remote triggers, the race UUID, optional segment
 * audio and optional raw server JSON. Each trigger carries a file path that mapToLocalTrigger
 * turns into a local trigger.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class RemoteRaceAudioInfo(
    val raceZipUrl: String,
    val triggers: List<RemoteRaceModeTriggerConfig>,
    val raceUUID: String,
    val segmentAudioInfo: RemoteSegmentAudioInfo?,
    private val serverJson: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteRaceAudioInfo) return false

        if (raceZipUrl != other.raceZipUrl) return false
        if (triggers != other.triggers) return false
        if (raceUUID != other.raceUUID) return false
        if (segmentAudioInfo != other.segmentAudioInfo) return false
        // serverJson is private but still counts toward equality and hash, so two infos that
        // differ only in their raw JSON are unequal, and toString prints the whole JSON.
        if (serverJson != other.serverJson) return false

        return true
    }

    override fun hashCode(): Int {
        var result = raceZipUrl.hashCode()
        result = 31 * result + triggers.hashCode()
        result = 31 * result + raceUUID.hashCode()
        result = 31 * result + (segmentAudioInfo?.hashCode() ?: 0)
        result = 31 * result + (serverJson?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteRaceAudioInfo(raceZipUrl=$raceZipUrl, triggers=$triggers, raceUUID=$raceUUID, segmentAudioInfo=$segmentAudioInfo, serverJson=$serverJson)"
    }
}
