package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteAudioInfo

/**
 * Remote race audio info.
 *
 * @property [remoteAudioInfo] Representation of metadata about audio to represent the race.
 * @property [segmentAudioInfo] Representation of metadata about audio to represent the race segment, if any.
 */
data class RemoteRaceAudioInfo(
    val remoteAudioInfo: RemoteAudioInfo,
    val segmentAudioInfo: RemoteAudioInfo?
)
