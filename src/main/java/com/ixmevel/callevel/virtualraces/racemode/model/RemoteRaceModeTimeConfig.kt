/*
 * Describes a remote trigger at an elapsed time in seconds and maps it to a
 * LocalRaceModeTimeConfig, with equality and hash over the seconds value and the file path.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class RemoteRaceModeTimeConfig(
    val valueSeconds: Long,
    override val filePath: String
) : RemoteRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteRaceModeTimeConfig) return false

        if (valueSeconds != other.valueSeconds) return false
        if (filePath != other.filePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = valueSeconds.hashCode()
        result = 31 * result + filePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteRaceModeTimeConfig(valueSeconds=$valueSeconds, filePath=$filePath)"
    }

    /**
     * Ignores totalDistance. valueSeconds passes through unchanged, so a 90-second trigger stays
     * at 90 seconds, and only the audio path is rebuilt under raceFolder.
     */
    override fun mapToLocalTrigger(raceFolder: String, totalDistance: Long): LocalRaceModeTriggerConfig {
        return LocalRaceModeTimeConfig(
            valueSeconds = valueSeconds,
            audioUri = getExpectedLocalUriPath(raceFolder),
        )
    }
}
