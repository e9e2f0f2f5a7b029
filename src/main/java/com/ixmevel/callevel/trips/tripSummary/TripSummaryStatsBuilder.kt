package com.ixmevel.callevel.trips.tripSummary

import android.content.Context
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.model.FeedbackChoice
import com.ixmevel.callevel.trips.model.Trip
import java.util.Locale

/**
 * Builds the summary data of a trip: its time, distance, primary display (pace or speed) and
 * calories as [statsFormatter] formats them in [locale], and the tag over the map. A completed
 * virtual race tags the trip as such; otherwise the user's own trip shows the feedback they gave
 * it ([isPersonalTrip] is false for a friend's trip, whose feedback is not shown).
 */
class TripSummaryStatsBuilder(
    private val isPersonalTrip: Boolean,
    private val locale: Locale,
    private val context: Context
) {

    fun build(trip: Trip, statsFormatter: StatsFormatter, virtualEventCompletedData: VirtualEventCompletedData?): BaseTripSummaryData {
        val stats = statsFormatter.getFormattedStats(TripStatsBuilder.build(trip))
        val feedbackChoice = trip.feedbackChoice
        val tag = when {
            virtualEventCompletedData != null -> TripDescriptionTagType.VirtualRace
            isPersonalTrip && feedbackChoice != null && feedbackChoice != FeedbackChoice.NONE ->
                TripDescriptionTagType.UserSpecifiedTag(feedbackChoice.displayStringRes)
            else -> TripDescriptionTagType.NoTagAvailable
        }
        return TripSummaryDistanceData(
            isManual = trip.isManual,
            isIndoor = trip.trackingMode == TrackingMode.INDOOR_TRACKING_MODE,
            timeFormattedValue = stats.time.formattedValue(context, locale),
            timeFormattedUnit = stats.time.formattedUnits(context, locale),
            distanceFormattedValue = stats.distance.formattedValue(context, locale),
            distanceFormattedUnit = stats.distance.formattedUnits(context, locale),
            primaryDisplayFormattedValue = stats.primaryDisplay.formattedValue(context, locale),
            primaryDisplayFormattedUnit = stats.primaryDisplay.formattedUnits(context, locale),
            caloriesFormattedValue = stats.calories.formattedValue(context, locale),
            virtualEventCompletedData = virtualEventCompletedData,
            tripDescriptionTagType = tag,
            device = trip.device,
            deviceApp = trip.deviceApp
        )
    }
}
