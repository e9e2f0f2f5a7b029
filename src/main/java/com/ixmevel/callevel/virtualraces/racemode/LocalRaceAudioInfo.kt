/*
 * Pairs a race's audio cue set with an optional segment cue set, gives them value equality, and
 * converts both into race mode's own model types. Only distance, time, intro and outro triggers
 * survive the conversion; any other trigger kind is dropped.
 */
package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeDistanceConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeIntroConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeOutroConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTimeConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTriggerConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalSegmentAudioInfo

class LocalRaceAudioInfo(val localAudioInfo: LocalAudioInfo, val segmentAudioInfo: LocalAudioInfo?){
    /**
     * Equal when both fields are equal, so two instances with null segments and equal race info
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceAudioInfo) return false
        if (localAudioInfo != other.localAudioInfo) return false
        if (segmentAudioInfo != other.segmentAudioInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two field hashes with the usual 31 multiplier to stay consistent with
        // equals; a null segment contributes 0.
        var result = localAudioInfo.hashCode()
        result = 31 * result + (segmentAudioInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalRaceAudioInfo(localAudioInfo=$localAudioInfo, segmentAudioInfo=$segmentAudioInfo)"
    }

    /**
     * The same cues in the trigger types that race mode's triggers read (the race's own info
     * carries the race UUID as its activityUUID, the segment's the segment UUID).
     */
    fun toRaceModeAudioInfo() = com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceAudioInfo(
        localAudioInfo.triggers.mapNotNull { it.toRaceModeTrigger() },
        localAudioInfo.activityUUID,
        segmentAudioInfo?.let { segment ->
            LocalSegmentAudioInfo(segment.triggers.mapNotNull { it.toRaceModeTrigger() }, segment.activityUUID)
        }
    )

    /**
     * Any other LocalTriggerConfig subtype yields null, which mapNotNull removes. For example,
     * three triggers including one of another kind convert to two.
     */
    private fun LocalTriggerConfig.toRaceModeTrigger(): LocalRaceModeTriggerConfig? = when (this) {
        is LocalDistanceConfig -> LocalRaceModeDistanceConfig(distanceMeters, audioUri)
        is LocalTimeConfig -> LocalRaceModeTimeConfig(valueSeconds, audioUri)
        is LocalIntroConfig -> LocalRaceModeIntroConfig(audioUri)
        is LocalOutroConfig -> LocalRaceModeOutroConfig(audioUri)
        else -> null
    }


}
