/*
 * Sealed base for serializable races holding the fields every race shares. contentValues flattens
 * them into a column-keyed ContentValues row, splitting the audio status into three columns. Each
 * subclass supplies raceDistanceMeters to resolve a distance for a given registered event.
 */
package com.ixmevel.callevel.races.model

import android.content.ContentValues
import java.io.Serializable
import java.util.Date

sealed class VirtualRace constructor(
    open val uuid: String,
    open val eventUUID: String,
    open val name: String,
    open val startDate: Long?,
    open val endDate: Long?,
    open val distanceMeters: Long,
    open val resultsUrl: String?,
    open val raceModeAudioStatus: RaceModeAudioStatus
) : Serializable {
    companion object {
        /**
         * Changing this value makes Java deserialization reject previously serialized instances.
         */
        private const val serialVersionUID = -846273L
    }

    /**
     * lastUpdated is stamped with the current time on each call, so two calls for the same race
     * give rows that differ in that column.
     */
    fun contentValues(): ContentValues {
        val values = ContentValues()
        values.put("raceUUID", uuid)
        values.put("eventUUID", eventUUID)
        values.put("name", name)
        values.put("distanceMeters", distanceMeters)
        values.put("startDate", startDate)
        values.put("endDate", endDate)
        values.put("lastUpdated", Date().time)
        values.put("resultsUrl", this.resultsUrl)

        // These vals are declared without values and assigned exactly once in each when branch; a
        // new RaceModeAudioStatus subtype would have to assign all three before they can be read.
        val audioCuesAvailable: Boolean
        val lastUpdatedEpochTime: Long?
        val audioCuesLocales: String?

        when (val audioStatus = raceModeAudioStatus) {
            is RaceModeAudioStatus.Unsupported -> {
                audioCuesAvailable = false
                lastUpdatedEpochTime = null
                audioCuesLocales = null
            }
            is RaceModeAudioStatus.Supported -> {
                audioCuesAvailable = true
                lastUpdatedEpochTime = audioStatus.lastUpdated
                // Locales are joined with commas, e.g. ["en", "fr"] becomes "en,fr"; an empty list
                // gives an empty string rather than null.
                audioCuesLocales = audioStatus.supportedLocales.joinToString(",")
            }
        }

        values.put("audioCuesAvailable", audioCuesAvailable)
        values.put("audioCueLastUpdatedEpoch", lastUpdatedEpochTime)
        values.put("audioCuesLocales", audioCuesLocales)

        return values
    }

    abstract fun raceDistanceMeters(event: RegisteredEvent): Long
}
