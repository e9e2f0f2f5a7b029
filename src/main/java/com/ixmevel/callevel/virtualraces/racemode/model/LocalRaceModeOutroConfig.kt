/*
 * Marks a local outro audio trigger, with equality, hash and text form built from the audio URI
 * and the type tag.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalRaceModeOutroConfig(
    override val audioUri: String,
    private val type: String = "outro"
) : LocalRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceModeOutroConfig) return false

        if (audioUri != other.audioUri) return false
        // The private type defaults to "outro" but still counts, so two instances with the same
        // URI and different types are unequal.
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = audioUri.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalRaceModeOutroConfig(audioUri=$audioUri, type=$type)"
    }
}
