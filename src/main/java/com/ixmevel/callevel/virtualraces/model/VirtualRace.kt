/*
 * Describes a race and flattens it into a ContentValues row keyed by column name. Subclasses must
 * supply raceDistanceMeters for a registered event. Instances are Serializable.
 */
package com.ixmevel.callevel.virtualraces.model

import android.content.ContentValues
import java.io.Serializable
import java.util.Date

sealed class VirtualRace(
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
        private const val serialVersionUID = -846273L
    }

    fun contentValues(): ContentValues {
        val contentValues = ContentValues()
        // The uuid field is written under the raceUUID column.
        contentValues.put("raceUUID", uuid)
        contentValues.put("eventUUID", eventUUID)
        contentValues.put("name", name)
        contentValues.put("distanceMeters", distanceMeters)
        // startDate and endDate may be null, in which case the column is stored as null.
        contentValues.put("startDate", startDate)
        contentValues.put("endDate", endDate)
        // lastUpdated is the wall-clock time in epoch milliseconds at call time, not a field of
        // the race.
        contentValues.put("lastUpdated", Date().time)
        contentValues.put("resultsUrl", resultsUrl)
        // Audio status is spread over three columns: Unsupported writes false and two nulls, while
        // Supported writes true, its lastUpdated and its locales joined by commas. An empty locale
        // list gives an empty string, not null.
        val (audioCuesAvailable, cueLastUpdatedEpoch, audioCuesLocales) = when (val status = raceModeAudioStatus) {
            is RaceModeAudioStatus.Unsupported -> Triple(
                false,
                null,
                null
            )
            is RaceModeAudioStatus.Supported -> {
                Triple(
                    true,
                    status.lastUpdated,
                    status.supportedLocales.joinToString(",")
                )
            }
        }
        contentValues.put("audioCuesAvailable", audioCuesAvailable)
        contentValues.put("audioCueLastUpdatedEpoch", cueLastUpdatedEpoch)
        contentValues.put("audioCuesLocales", audioCuesLocales)

        return contentValues
    }

    /**
     * Each subclass works out the distance for the given registered event; contentValues writes
     * only the distanceMeters field.
     */
    abstract fun raceDistanceMeters(registeredEvent: RegisteredEvent): Long
}
