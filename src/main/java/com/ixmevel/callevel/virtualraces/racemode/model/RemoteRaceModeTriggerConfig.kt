/*
 * Remote triggers map to local ones, with the audio placed under raceFolder/filePath.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

interface RemoteRaceModeTriggerConfig {
    val filePath: String

    fun mapToLocalTrigger(raceFolder: String, totalDistance: Long) : LocalRaceModeTriggerConfig
    /**
     * For example, races/a and intro.mp3 give races/a/intro.mp3.
     */
    fun getExpectedLocalUriPath(raceFolder: String) = "$raceFolder/$filePath"
}
