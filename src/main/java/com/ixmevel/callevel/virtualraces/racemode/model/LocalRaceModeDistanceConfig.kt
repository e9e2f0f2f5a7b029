/*
 * Describes a local audio trigger at a distance in meters, compared and hashed by that distance
 * and the audio URI.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalRaceModeDistanceConfig(
    val distanceMeters: Double,
    override val audioUri: String
) : LocalRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceModeDistanceConfig) return false

        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // how Double.hashCode tells them apart.
        if (distanceMeters.compareTo(other.distanceMeters) != 0) return false
        if (audioUri != other.audioUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = distanceMeters.hashCode()
        result = 31 * result + audioUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalRaceModeDistanceConfig(distanceMeters=$distanceMeters, audioUri=$audioUri)"
    }
}
