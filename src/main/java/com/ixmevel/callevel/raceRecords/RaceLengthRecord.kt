/*
 * Defines a fastest-time record for one fixed race length. The record is built from a RaceType,
 * which supplies the preference prefix, record type, inclusive meter bounds, display name and
 * medal. A run qualifies when its distance lies within those bounds and it has the eligible
 * activity type. Its value is the elapsed time in seconds, a lower time ranks higher, and the
 * database queries receive the same bounds as meter distances.
 */
package com.ixmevel.callevel.raceRecords

import android.content.Context

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.R

import io.reactivex.Single

import java.util.Locale

/**
 * Since this class can be used for many types of races, it must store which type of race this is
 */
class RaceLengthRecord(val raceType: RaceType) : RaceRecord {
    override fun getPrefPrefix(): String =
        raceType.prefPrefix

    override fun getRecordType(): RaceRecordType = raceType.recordType

    override fun getRecordAnalyticsText(): String {
        return when (raceType) {
            RaceType.FIVE_K -> "5K"
            RaceType.TEN_K -> "10K"
            RaceType.HALF_MARATHON -> "Half marathon"
            RaceType.MARATHON -> "Marathon"
        }
    }

    override fun isTripValidForRecord(trip: Trip): Boolean {
        // Both bounds are inclusive: for FIVE_K, a 5000 m run qualifies but a 5400 m run does not.
        // The RaceType ranges do not overlap, so a trip can fit at most one race length.
        return trip.distance >= raceType.minDistance &&
                trip.distance <= raceType.maxDistance &&
                trip.activityType == RaceRecordsManager.ELIGIBLE_ACTIVITY_TYPE
    }

    override fun isHigherValueBetter(): Boolean {
        return false
    }

    override fun getDbTripsObservable(context: Context): Single<List<Trip>> {
        // Passes the same meter bounds that isTripValidForRecord checks.
        return RaceRecordsManager.getRaceLengthRuns(
            context,
            Distance(raceType.minDistance, Distance.DistanceUnits.METERS),
            Distance(raceType.maxDistance, Distance.DistanceUnits.METERS)
        )
    }

    override fun getDbTripsObservable(context: Context, recordSize: Int): Single<List<Trip>> {
        return RaceRecordsManager.getRaceLengthRuns(
            context,
            Distance(raceType.minDistance, Distance.DistanceUnits.METERS),
            Distance(raceType.maxDistance, Distance.DistanceUnits.METERS),
            recordSize
        )
    }

    override fun getValueForTrip(trip: Trip): Double {
        return trip.elapsedTimeInSeconds.toDouble()
    }

    override fun getRecordValueText(
        context: Context,
        trip: Trip,
        rank: Int,
        statsForDisplay: StatsForDisplay,
        locale: Locale
    ): String {
        // Shows the precomputed time stat. The trip itself is not read here.
        return statsForDisplay.time.formattedValue(locale)
    }

    override fun getCelebrationMedalResource(isMetric: Boolean): Int {
        return raceType.getCelebrationMedalResourceForDistanceUnits(isMetric)
    }

    override fun getRecordDescriptionText(context: Context, rank: Int): String {
        val raceName = context.getString(raceType.nameRes)

        // Ranks 0 to 2 insert the race name into a fastest-time format string. Any other rank
        // returns the bare race name rather than an empty string.
        val descriptionTextResId = when (rank) {
            0 -> R.string.trip_records_1_fastest
            1 -> R.string.trip_records_2_fastest
            2 -> R.string.trip_records_3_fastest
            else -> return raceName
        }

        return context.getString(descriptionTextResId, raceName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as RaceLengthRecord
        // Each RaceType has a distinct prefix, so two instances are equal only when they hold the
        // same race type.
        return (prefPrefix == other.prefPrefix)
    }

    override fun hashCode(): Int {
        return prefPrefix.hashCode()
    }
}
