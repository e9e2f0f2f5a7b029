/*
 * Declares three groups of shoe-tracking helpers as nested interfaces, with no shared state
 * between them. Common works from raw values such as distances in meters, seconds and color ids,
 * while Profile and Cell mostly take whole Shoe and ShoeTripStats objects. Several methods take an
 * optional Trip that defaults to null, so callers may leave it out.
 */
package com.ixmevel.callevel.shoes

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.domain.model.TripStatsForActivityType
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.TrackingProgressBar

/**
 * Common, Profile and Cell repeat several method names; the signatures are those of their
 * implementations (ShoeTrackerCommonUtils, ShoeTrackerProfileUtils, ShoeTrackerCellUtils).
 */
interface ShoeTrackerUtils {
    interface Common {
        val distanceUnits: Distance.DistanceUnits
        val showSpeed: Boolean
        fun distanceUnitAbbreviation(): String
        fun imageUrlForShoe(shoe: Shoe): String?
        fun labelForDistanceWithoutUnits(distanceInMeters: Double, showDecimals: Boolean): String
        fun totalCumulativeDistanceInMeters(
            shoe: Shoe,
            shoeTripStats: ShoeTripStats,
            trip: Trip? = null
        ): Double

        /**
         * Takes distances that are already computed, plus an arrow location and a style; Cell's
         * method of the same name takes the shoe and its stats instead.
         */
        fun trackingProgressForDistances(
            cumulativeDistance: Double,
            totalDistance: Double,
            focusArrowLocation: TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation,
            shoeTrackingProgressStyle: ShoeTrackingProgressStyle
        ): TrackingProgressBar.TrackingProgress

        fun valueForAverageSpeed(activityStats: TripStatsForActivityType): String
        fun valueForAveragePace(activityStats: TripStatsForActivityType): String
        /**
         * Its result and the Double from totalCumulativeDistanceInMeters match the inputs of
         * trackingProgressForDistances, and all three take the same shoe, stats and optional trip.
         */
        fun trackingProgressStyleForDistances(
            shoe: Shoe,
            shoeTripStats: ShoeTripStats,
            trip: Trip? = null
        ): ShoeTrackingProgressStyle

        fun labelForDistanceWithUnits(distanceInMeters: Double, showDecimals: Boolean): String
        fun valueForTime(timeInSeconds: Long): String
        /**
         * The result is nullable, so callers must handle a color id that has no localized string.
         */
        fun localizedStringFromColorId(colorId: String): String?
        fun titleAndSubtitleForShoe(
            nickname: String?,
            brand: String?,
            model: String?,
            color: String?
        ): Pair<String, String>

        /**
         * Accepts a null color id but returns a non-null Int, so every implementation must give a
         * value for null.
         */
        fun shoeIconForColor(colorId: String?): Int
        fun activityTypeIconForShoe(shoe: Shoe): Int?
    }

    interface Profile {
        /**
         * Takes a set of activity types rather than a shoe.
         */
        fun defaultRecommendedDistance(activityTypes: Set<ActivityType>): Distance
        fun labelForCumulativeDistance(shoe: Shoe, tripStatsForShoe: ShoeTripStats): String
        fun shoeGoalCompletion(shoe: Shoe, tripStats: ShoeTripStats): Double
        fun imageUrlForShoe(shoe: Shoe): String?
        fun shoeIconForColor(color: String?): Int
        fun activityTypeIconForShoe(shoe: Shoe): Int?
        fun titleAndSubtitleForShoe(shoe: Shoe): Pair<String?, String?>
    }

    interface Cell {
        fun imageUrlForShoe(shoe: Shoe): String?
        fun subtitleForShoeCell(): String
        fun trackingProgressForDistances(
            shoe: Shoe,
            shoeTripStats: ShoeTripStats,
            trip: Trip? = null
        ): TrackingProgressBar.TrackingProgress

        fun titleForShoeCellWhenNoShoeSelected(hasShoes: Boolean): String
        fun titleAndSubtitleForShoe(shoe: Shoe): Pair<String, String>
        /**
         * Here trip is nullable but has no default, unlike the other methods taking a trip, so
         * callers must pass it explicitly.
         */
        fun labelForProgressCell(shoe: Shoe, shoeTripStats: ShoeTripStats, trip: Trip?): String
        fun shoeIconForColor(colorId: String?): Int

    }
}
