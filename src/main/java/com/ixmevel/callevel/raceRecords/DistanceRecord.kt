/*
 * Defines the longest-run race record. An eligible-type run of at least the minimum distance
 * qualifies, its value is the trip distance, and longer is better. The displayed value comes from
 * the precomputed StatsForDisplay rather than from the trip, and equality rests on the fixed
 * preference prefix.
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

class DistanceRecord : RaceRecord {

    private val PREF_PREFIX_DISTANCE = "distance_"
    override fun getPrefPrefix(): String =
        PREF_PREFIX_DISTANCE

    override fun getRecordType(): RaceRecordType {
        return RaceRecordType.DISTANCE
    }

    override fun getRecordAnalyticsText(): String {
        return "Longest run"
    }

    /**
     * The minimum is taken in meters and the check is inclusive, so a run exactly at the minimum
     * qualifies.
     */
    override fun isTripValidForRecord(trip: Trip) = trip.activityType == RaceRecordsManager.ELIGIBLE_ACTIVITY_TYPE && trip.distance >= RaceRecordsManager.MIN_DISTANCE.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    override fun isHigherValueBetter(): Boolean {
        return true
    }

    override fun getDbTripsObservable(context: Context): Single<List<Trip>> {
        return RaceRecordsManager.getLongestRuns(context)
    }

    override fun getDbTripsObservable(context: Context, recordSize: Int): Single<List<Trip>> {
        return RaceRecordsManager.getLongestRuns(context, recordSize)
    }

    override fun getValueForTrip(trip: Trip): Double {
        return trip.distance
    }

    override fun getRecordValueText(
            context: Context,
            trip: Trip,
            rank: Int,
            statsForDisplay: StatsForDisplay,
            locale: Locale
    ): String {
        // Formatting, units and locale are left to the distance stat. The context, trip and rank
        // parameters are not read for the value itself.
        return statsForDisplay.distance.formattedValueAndUnits(context, locale)
    }

    override fun getCelebrationMedalResource(isMetric: Boolean): Int {
        return R.drawable.ic_badge_longest_distance
    }

    override fun getRecordDescriptionText(context: Context, rank: Int): String {
        // Ranks 0 to 2 pick the longest-run strings. Any other rank returns an empty string.
        val iconId = when (rank) {
            0 -> R.string.trip_records_1_longest
            1 -> R.string.trip_records_2_longest
            2 -> R.string.trip_records_3_longest
            else -> 0
        }
        return if (iconId == 0) "" else context.getString(iconId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes keeps a DistanceRecord from equaling another record type that
        // happens to have a matching prefix.
        if (other?.javaClass != javaClass) return false
        other as DistanceRecord
        return (prefPrefix == other.prefPrefix)
    }

    override fun hashCode(): Int {
        return prefPrefix.hashCode()
    }
}
