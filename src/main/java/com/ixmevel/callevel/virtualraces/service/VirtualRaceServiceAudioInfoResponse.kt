/*
 * Holds the optional race audio info, the service result code and an optional message.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo

data class VirtualRaceServiceAudioInfoResponse(
    val audioInfo: RemoteRaceAudioInfo?,
    val resultCode: Int,
    val message: String? = null
)
