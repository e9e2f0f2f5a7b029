/*
 * Audio status is either Supported, holding a last-update time and the locales that have audio, or
 * the single Unsupported object.
 */
package com.ixmevel.callevel.races.model

import java.io.Serializable
import java.util.Locale

/**
 * Represents the audio status for a race.
 * */
sealed class RaceModeAudioStatus : Serializable {

    data class Supported(
        val lastUpdated: Long,
        val supportedLocales: List<Locale>,
    ): RaceModeAudioStatus()

    object Unsupported: RaceModeAudioStatus()

    companion object {
        private const val serialVersionUID = -2299883674059482081L
    }
}
