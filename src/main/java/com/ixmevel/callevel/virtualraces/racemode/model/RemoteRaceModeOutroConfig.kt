/*
 * Describes a remote outro trigger identified only by its file path, and maps it to a
 * LocalRaceModeOutroConfig.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class RemoteRaceModeOutroConfig(
    override val filePath: String
) : RemoteRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteRaceModeOutroConfig) return false

        if (filePath != other.filePath) return false

        return true
    }

    override fun hashCode(): Int {
        return filePath.hashCode()
    }

    override fun toString(): String {
        return "RemoteRaceModeOutroConfig(filePath=$filePath)"
    }

    /**
     * Ignores totalDistance. The local config gets the default "outro" type and the path
     * raceFolder/filePath.
     */
    override fun mapToLocalTrigger(raceFolder: String, totalDistance: Long): LocalRaceModeTriggerConfig {
        return LocalRaceModeOutroConfig(
            audioUri = getExpectedLocalUriPath(raceFolder),
        )
    }
}
