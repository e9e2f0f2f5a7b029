/*
 * Holds optional race audio info with its service result code and message.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo

data class VirtualRaceRKServiceAudioInfoResponse(
    val audioInfo: RemoteRaceAudioInfo?,
    val resultCode: Int,
    val message: String? = null,
)
