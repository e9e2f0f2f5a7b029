/*
 * Builds the text, icons and progress data for a shoe cell, mostly by delegating to the shared
 * ShoeTrackerUtils.Common helpers. Progress values combine the shoe's base distance, its recorded
 * trip stats and an optional current trip. The shoe and stats passed in must therefore share a
 * shoeId, or the common helper throws. Fixed strings come straight from the application context.
 */
package com.ixmevel.callevel.shoes

import android.content.Context

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.TrackingProgressBar

internal class ShoeTrackerCellUtils(private val applicationContext: Context,
                          private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common):
    ShoeTrackerUtils.Cell {

    override fun imageUrlForShoe(shoe: Shoe) =
        shoeTrackerCommonUtils.imageUrlForShoe(shoe)

    override fun labelForProgressCell(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats,
        trip: Trip?
    ): String {
        // Sums base distance, all-activity stats and the trip distance, counting 0 for a null
        // trip, and throws if the shoe and stats ids differ.
        val totalMileage = shoeTrackerCommonUtils.totalCumulativeDistanceInMeters(
            shoe,
            shoeTripStats,
            trip
        )
        val maxDistance = shoe.distance

        val progressMileage = shoeTrackerCommonUtils.labelForDistanceWithoutUnits(
            distanceInMeters = totalMileage,
            showDecimals = false
        )
        val maxProgressMileage = shoeTrackerCommonUtils.labelForDistanceWithUnits(
            distanceInMeters = maxDistance,
            showDecimals = false
        )
        // Only the maximum carries units, so the unit appears once, after the limit.
        return "$progressMileage / $maxProgressMileage"
    }

    override fun shoeIconForColor(colorId: String?): Int =
        shoeTrackerCommonUtils.shoeIconForColor(colorId)

    override fun subtitleForShoeCell(): String =
        applicationContext.getString(R.string.shoeTracker_addShoes_subtitle)

    /**
     * An unknown color id localizes to null, which leaves the color out of the title or subtitle.
     */
    override fun titleAndSubtitleForShoe(shoe: Shoe): Pair<String, String> =
        shoeTrackerCommonUtils.titleAndSubtitleForShoe(
            nickname = shoe.nickname,
            brand = shoe.brand,
            model = shoe.model,
            color = shoe.color?.let { shoeTrackerCommonUtils.localizedStringFromColorId(it) }
        )

    /**
     * hasShoes only switches between the two title strings; no shoe data is read.
     */
    override fun titleForShoeCellWhenNoShoeSelected(hasShoes: Boolean) =
        if (hasShoes) applicationContext.getString(R.string.shoeTracker_hasShoes_title)
        else applicationContext.getString(R.string.shoeTracker_addShoes_title)

    override fun trackingProgressForDistances(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats,
        trip: Trip?
    ): TrackingProgressBar.TrackingProgress {
        val totalCumulativeDistanceInMeters = shoeTrackerCommonUtils
            .totalCumulativeDistanceInMeters(shoe, shoeTripStats, trip)
        // The cell never shows the focus arrow, and the bar style comes from the same cumulative
        // distance, computed again inside trackingProgressStyleForDistances.
        return shoeTrackerCommonUtils.trackingProgressForDistances(
            cumulativeDistance = totalCumulativeDistanceInMeters,
            totalDistance = shoe.distance,
            focusArrowLocation = TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN,
            shoeTrackingProgressStyle = shoeTrackerCommonUtils.trackingProgressStyleForDistances(
                shoe = shoe,
                shoeTripStats = shoeTripStats,
                trip = trip
            )
        )
    }

    companion object {
        /** Colours of the shoe progress bars by progress; none are set, so the bar keeps its default colours. */
        val progressColorway: Map<Int, Int>? = null
    }
}
