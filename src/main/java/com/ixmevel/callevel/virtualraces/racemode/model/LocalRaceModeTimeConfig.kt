/*
 * Describes a local audio trigger at an elapsed time in seconds, compared and hashed by that value
 * and the audio URI.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalRaceModeTimeConfig(
    val valueSeconds: Long,
    override val audioUri: String
) : LocalRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceModeTimeConfig) return false

        if (valueSeconds != other.valueSeconds) return false
        if (audioUri != other.audioUri) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier scheme as the other trigger classes, so equal instances give
        // equal hashes.
        var result = valueSeconds.hashCode()
        result = 31 * result + audioUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalRaceModeTimeConfig(valueSeconds=$valueSeconds, audioUri=$audioUri)"
    }
}
