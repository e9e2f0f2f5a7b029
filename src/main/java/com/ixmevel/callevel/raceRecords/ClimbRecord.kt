/*
 * Defines the elevation race record. A run qualifies when it has the eligible activity type and
 * climbs at least the minimum elevation. Its value is the trip's total climb, and a larger climb
 * ranks higher. Trip lists come from the manager's highest-climb query, and the display text reads
 * the metric preference to choose between metric and imperial string resources.
 */
package com.ixmevel.callevel.raceRecords

import android.content.Context

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.google.common.base.Optional

import io.reactivex.Single

import java.util.Locale

class ClimbRecord : RaceRecord {

    /**
     * Returned by getPrefPrefix. Because equals and hashCode depend only on this fixed prefix,
     * every ClimbRecord instance compares equal to every other.
     */
    private val climbPrefix = "climb_"
    override fun getPrefPrefix(): String =
        climbPrefix

    override fun getRecordType(): RaceRecordType {
        return RaceRecordType.ELEVATION
    }

    override fun getRecordAnalyticsText(): String {
        return "Highest elevation"
    }

    override fun isTripValidForRecord(trip: Trip): Boolean {
        // Both conditions must hold. The minimum is converted to meters before an inclusive
        // comparison, so totalClimb is compared as a meter value and a climb exactly at the
        // minimum qualifies.
        return RaceRecordsManager.ELIGIBLE_ACTIVITY_TYPE == trip.activityType && trip.totalClimb >= RaceRecordsManager.MIN_ELEVATION.getDistanceMagnitude(Distance.DistanceUnits.METERS)
    }

    override fun isHigherValueBetter(): Boolean {
        return true
    }

    override fun getDbTripsObservable(context: Context): Single<List<Trip>> {
        return RaceRecordsManager.getHighestClimbRuns(context)
    }

    override fun getDbTripsObservable(context: Context, recordSize: Int): Single<List<Trip>> {
        return RaceRecordsManager.getHighestClimbRuns(context, recordSize)
    }

    override fun getValueForTrip(trip: Trip): Double {
        return trip.totalClimb
    }

    override fun getRecordValueText(
            context: Context,
            trip: Trip,
            rank: Int,
            statsForDisplay: StatsForDisplay,
            locale: Locale
    ): String {
        // The value shown comes from the passed trip, not from stored preferences.
        val elevation = trip.totalClimb

        val isMetric = RKPreferenceManager.getInstance(context).getMetricUnits()

        // Stored value is in meters; divide by meters per foot for imperial display
        return if (isMetric) {
            context.getString(R.string.splits_elevationMetric, elevation)
        } else {
            // Example: a 100 m climb is formatted as about 328.08 in the imperial string.
            context.getString(R.string.splits_elevationImperial, elevation / 0.3048)
        }
    }

    fun getOptionalRecordValueText(context: Context, trip: Trip, rank: Int): Optional<String> {
        val isMetric = RKPreferenceManager.getInstance(context).getMetricUnits()
        // Unlike getRecordValueText, this method leaves the unit conversion to RKDisplayUtils and
        // uses the spaced string variants. The rank parameter is not read.
        val elevation = RKDisplayUtils.convertElevation(trip.totalClimb, isMetric)

        // A NaN elevation yields absent instead of a formatted string, so callers must handle the
        // missing case.
        if (!elevation.isNaN()) {
            return Optional.of(
                context.getString(if (isMetric) R.string.splits_elevationSpaceMetric else R.string.splits_elevationSpaceImperial, elevation)
            )
        } else {
            return Optional.absent()
        }
    }

    override fun getCelebrationMedalResource(isMetric: Boolean): Int {
        return R.drawable.ic_badge_high_elevation
    }

    override fun getRecordDescriptionText(context: Context, rank: Int): String {
        // Only ranks 0, 1 and 2 have a description. Any other rank maps to 0, which returns an
        // empty string without a resource lookup.
        val iconId = when (rank) {
            0 -> R.string.trip_records_1_elevation
            1 -> R.string.trip_records_2_elevation
            2 -> R.string.trip_records_3_elevation
            else -> 0
        }
        return if (iconId == 0) "" else context.getString(iconId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ClimbRecord
        return (prefPrefix == other.prefPrefix)
    }

    override fun hashCode(): Int {
        return prefPrefix.hashCode()
    }
}
