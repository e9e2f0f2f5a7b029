/*
 * Marks a local intro audio trigger, with equality, hash and text form built from the audio URI
 * and the type tag.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalRaceModeIntroConfig(
    override val audioUri: String,
    private val type: String = "intro"
) : LocalRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceModeIntroConfig) return false

        if (audioUri != other.audioUri) return false
        // The private type defaults to "intro" but still counts, so two instances with the same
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
        return "LocalRaceModeIntroConfig(audioUri=$audioUri, type=$type)"
    }
}
