/*
 * Bundles a race's audio info with an optional second audio info for segments.
 */
package com.ixmevel.callevel.races.raceaudio

import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteAudioInfo

data class RemoteRaceAudioInfo(
    val remoteAudioInfo: RemoteAudioInfo,
    val segmentAudioInfo: RemoteAudioInfo?
)
