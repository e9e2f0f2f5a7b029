package com.ixmevel.callevel.virtualraces

import java.io.Serializable
import java.util.Locale

/**
 * Represents the device's text-to-speech capabilities when attempting to create audio for Race Mode
 */
sealed class RaceModeAudioStatus: Serializable {
    object Unsupported: RaceModeAudioStatus()
    data class Supported(
        val lastUpdated: Long,
        val supportedLocales: List<Locale>,
    ): RaceModeAudioStatus()

    companion object {
        /**
         * Kept fixed so status values serialized earlier still deserialize after this class
         * changes.
         */
        private const val serialVersionUID = -2299883674059482081L
    }
}
