package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalAudioInfo

/**
 * Equality and hashing cover both fields. A null segmentAudioInfo hashes as 0, so equal instances
 * always share a hash code.
 */
class LocalRaceAudioInfo(val localAudioInfo: LocalAudioInfo, val segmentAudioInfo: LocalAudioInfo?){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceAudioInfo) return false
        if (localAudioInfo != other.localAudioInfo) return false
        if (segmentAudioInfo != other.segmentAudioInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localAudioInfo.hashCode()
        result = 31 * result + (segmentAudioInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalRaceAudioInfo(localAudioInfo=$localAudioInfo, segmentAudioInfo=$segmentAudioInfo)"
    }


}
