/*
 * Describes a remote intro trigger identified only by its file path, and maps it to a
 * LocalRaceModeIntroConfig.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class RemoteRaceModeIntroConfig(
    override val filePath: String
) : RemoteRaceModeTriggerConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteRaceModeIntroConfig) return false

        if (filePath != other.filePath) return false

        return true
    }

    override fun hashCode(): Int {
        return filePath.hashCode()
    }

    override fun toString(): String {
        return "RemoteRaceModeIntroConfig(filePath=$filePath)"
    }

    /**
     * Ignores totalDistance. The local config gets the default "intro" type and the path
     * raceFolder/filePath.
     */
    override fun mapToLocalTrigger(raceFolder: String, totalDistance: Long): LocalRaceModeTriggerConfig {
        return LocalRaceModeIntroConfig(
            audioUri = getExpectedLocalUriPath(raceFolder),
        )
    }
}
