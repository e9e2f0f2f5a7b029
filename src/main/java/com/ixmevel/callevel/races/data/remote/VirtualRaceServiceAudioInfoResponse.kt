/*
 * Holds the service's race audio info, result code and optional message.
 */
package com.ixmevel.callevel.races.data.remote

import com.ixmevel.callevel.races.raceaudio.RemoteRaceAudioInfo

data class VirtualRaceServiceAudioInfoResponse(
    val audioInfo: RemoteRaceAudioInfo?,
    val resultCode: Int,
    val message: String? = null
)
