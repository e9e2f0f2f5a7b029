package com.ixmevel.callevel.shoes

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.domain.model.TripStatsForActivityType
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.TrackingProgressBar

/**
 * Common, Profile and Cell repeat several method names but differ in parameter nullability, so
 * each implementation must honour its own contract.
 */
interface ShoeTrackerUtils {
    interface Common {
        val distanceUnits: Distance.DistanceUnits
        val showSpeed: Boolean
        fun distanceUnitAbbreviation(): String?
        fun imageUrlForShoe(shoe: Shoe?): String?
        fun labelForDistanceWithoutUnits(unit: Double, rounding: Boolean): String?
        fun totalCumulativeDistanceInMeters(
            shoe: Shoe?,
            stats: ShoeTripStats?,
            trip: Trip? = null
        ): Double

        /**
         * The arrow location and style may be null, and the result may be null too.
         */
        fun trackingProgressForDistances(
            expectedShoeEol: Double,
            currentShoeDistance: Double,
            arrowLocation: TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation?,
            style: ShoeTrackingProgressStyle?
        ): TrackingProgressBar.TrackingProgress?

        fun valueForAverageSpeed(stats: TripStatsForActivityType?): String?
        fun valueForAveragePace(stats: TripStatsForActivityType?): String?
        fun trackingProgressStyleForDistances(
            shoe: Shoe?,
            shoeTripStats: ShoeTripStats?,
            trip: Trip? = null
        ): ShoeTrackingProgressStyle?

        fun labelForDistanceWithUnits(distance: Double, rounding: Boolean): String?
        fun valueForTime(stats: Long): String?
        fun localizedStringFromColorId(s: String): String?
        fun titleAndSubtitleForShoe(
            title: String,
            brand: String,
            model: String,
            retiredText: String
        ): Pair<String?, String?>

        /**
         * Common requires a non-null colorId, while Profile and Cell accept null.
         */
        fun shoeIconForColor(colorId: String): Int
        /**
         * The result is nullable, so callers must handle a missing icon.
         */
        fun activityTypeIconForShoe(shoe: Shoe): Int?
    }

    interface Profile {
        fun defaultRecommendedDistance(activityTypes: Set<ActivityType>?): Distance?
        fun labelForCumulativeDistance(shoe: Shoe?, stats: ShoeTripStats?): String?
        fun shoeGoalCompletion(shoe: Shoe?, stats: ShoeTripStats?): Double
        /**
         * Profile requires a non-null Shoe, while Common and Cell accept null.
         */
        fun imageUrlForShoe(shoe: Shoe): String?
        fun shoeIconForColor(colorId: String?): Int
        fun activityTypeIconForShoe(shoe: Shoe): Int?
        fun titleAndSubtitleForShoe(shoe: Shoe?): Pair<String?, String?>
    }

    interface Cell {
        fun imageUrlForShoe(shoe: Shoe?): String?
        fun subtitleForShoeCell(): String?
        fun trackingProgressForDistances(
            shoe: Shoe?,
            shoeTripStats: ShoeTripStats?,
            trip: Trip? = null
        ): TrackingProgressBar.TrackingProgress?

        fun titleForShoeCellWhenNoShoeSelected(isStartRecordingCell: Boolean): String?
        fun titleAndSubtitleForShoe(shoe: Shoe?): Pair<String?, String?>
        /**
         * Unlike Cell.trackingProgressForDistances, trip has no default here, so every caller
         * passes it explicitly, even as null.
         */
        fun labelForProgressCell(shoe: Shoe?, stats: ShoeTripStats?, trip: Trip?): String?
        fun shoeIconForColor(colorId: String?): Int

    }
}
