/*
 * Formats shoe tracker data for display: pace, speed, elapsed time, distances, shoe titles, icons,
 * and the progress bar model for a shoe's wear. Unit choices are read from RKPreferenceManager on
 * each call, so a change in preferences shows in the next result. Pace and speed labels and the
 * style thresholds depend on distanceUnits, while distance labels pass preferences.metricUnits.
 * Progress work starts from totalCumulativeDistanceInMeters, whose total feeds both the percentage
 * in trackingProgressForDistances and the LOW, MEDIUM or HIGH choice in
 * trackingProgressStyleForDistances.
 */
package com.ixmevel.callevel.shoes

import android.content.Context

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.KILOMETERS
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.METERS
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.MILES
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.domain.model.TripStatsForActivityType
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.MAX
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS
import com.ixmevel.callevel.ui.util.RKDisplayUtils

import kotlin.math.roundToInt

internal class ShoeTrackerCommonUtils(
    private val applicationContext: Context,
    private val preferences: RKPreferenceManager
) : ShoeTrackerUtils.Common {
    override val distanceUnits: DistanceUnits
        get() = preferences.distanceUnits

    override val showSpeed: Boolean
        get() = preferences.showSpeed

    override fun valueForAveragePace(activityStats: TripStatsForActivityType): String {
        // avgPace gives seconds per mile or kilometer, formatted below as minutes; e.g. 3000 s
        // over 10000 m in kilometers is 300 s per km. Zero distance yields 0 rather than dividing
        // by zero.
        val averagePace = avgPace(
            activityStats.totalTimeInSecondsFromTrips.toDouble(),
            activityStats.totalDistanceInMetersFromTrips
        )
        val timeInMinutes = RKDisplayUtils.formatElapsedTimeInMinutes(averagePace)
        // Only MILES picks the per-mile string; every other unit shows per-km, matching the
        // kilometer fallback in avgPace.
        return when (distanceUnits) {
            DistanceUnits.MILES -> applicationContext.getString(
                R.string.global_paceMinPerMi,
                timeInMinutes
            )
            else -> applicationContext.getString(R.string.global_paceMinPerKm, timeInMinutes)
        }
    }

    override fun valueForAverageSpeed(activityStats: TripStatsForActivityType): String {
        // E.g. 10000 m in 3000 s with kilometers gives 10 / (3000 / 3600) = 12 km/h; zero time or
        // zero distance yields 0.
        val averageSpeed = avgSpeed(
            activityStats.totalTimeInSecondsFromTrips.toDouble(),
            activityStats.totalDistanceInMetersFromTrips
        )
        val speedString = RKDisplayUtils.formatSpeedString(averageSpeed)
        return when (distanceUnits) {
            DistanceUnits.MILES -> applicationContext.getString(
                R.string.global_speedMiPerHr,
                speedString
            )
            else -> applicationContext.getString(R.string.global_speedKmPerHr, speedString)
        }
    }

    override fun valueForTime(timeInSeconds: Long) =
        RKDisplayUtils.formatElapsedTimeVerbose(applicationContext, timeInSeconds.toDouble(), false, false)

    override fun activityTypeIconForShoe(shoe: Shoe): Int? =
        when {
            // The both-flags case is tested first; otherwise a shoe preferred for both would get
            // only the running icon.
            shoe.isPreferredForRunning && shoe.isPreferredForWalking -> R.drawable.ic_running_walking
            shoe.isPreferredForRunning -> R.drawable.ic_running
            shoe.isPreferredForWalking -> R.drawable.ic_walking
            else -> null
        }

    override fun distanceUnitAbbreviation() =
        distanceUnits.getAbbrevString(applicationContext)

    /**
     * Prefers imageUri and falls back to photoUrl when imageUri is null or empty.
     */
    override fun imageUrlForShoe(shoe: Shoe) =
        if (shoe.imageUri.isNullOrEmpty()) shoe.photoUrl else shoe.imageUri

    /**
     * Decimals are 2 or 0, and the result is trimmed of surrounding whitespace; the two trailing
     * flags are the only difference from labelForDistanceWithoutUnits.
     */
    override fun labelForDistanceWithUnits(
        distanceInMeters: Double,
        showDecimals: Boolean
    ) = RKDisplayUtils.formatDistance(
        applicationContext,
        preferences.metricUnits,
        distanceInMeters,
        if (showDecimals) 2 else 0,
        true,
        true
    ).trim()

    override fun labelForDistanceWithoutUnits(
        distanceInMeters: Double,
        showDecimals: Boolean
    ) = RKDisplayUtils.formatDistance(
        applicationContext,
        preferences.metricUnits,
        distanceInMeters,
        if (showDecimals) 2 else 0,
        false,
        false
    ).trim()

    /**
     * Yields null when the id matches no ShoeColor.
     */
    override fun localizedStringFromColorId(colorId: String) =
        shoeColorFromColor(colorId)?.let {
            applicationContext.resources.getString(it.displayNameRes)
        }

    /**
     * A null or unknown color id falls back to the teal illustration.
     */
    override fun shoeIconForColor(colorId: String?) =
        shoeColorFromColor(colorId)?.shoeIllustrationRes
            ?: R.drawable.ic_shoes_teal

    override fun titleAndSubtitleForShoe(
        nickname: String?,
        brand: String?,
        model: String?,
        color: String?
    ): Pair<String, String> {
        // Worked cases with brand "B", model "M", color "Red": nickname "N" gives ("N", "B M
        // Red"); no nickname gives ("M Red", "B"); no nickname or model gives ("B Red", "B"), or
        // ("B", "") without a color.
        val title = StringBuilder()
        val subtitle = StringBuilder()
        // A null brand becomes empty, and the final trim then drops the leading space this leaves,
        // e.g. subtitle " M" becomes "M".
        val brand = brand.orEmpty()
        when {
            nickname.isNullOrBlank() -> {
                when {
                    model.isNullOrBlank() -> {
                        title.append(brand)
                        if (!color.isNullOrBlank()) {
                            title.append(" ")
                            title.append(color)
                            subtitle.append(brand)
                        }
                    }
                    else -> {
                        title.append(model)
                        subtitle.append(brand)
                        if (!color.isNullOrBlank()) {
                            title.append(" ")
                            title.append(color)
                        }
                    }
                }
            }
            else -> {
                title.append(nickname)
                subtitle.append(brand)
                if (!model.isNullOrBlank()) {
                    subtitle.append(" ")
                    subtitle.append(model)
                }
                if (!color.isNullOrBlank()) {
                    subtitle.append(" ")
                    subtitle.append(color)
                }
            }
        }
        return title.toString().trim() to subtitle.toString().trim()
    }

    override fun totalCumulativeDistanceInMeters(shoe: Shoe, shoeTripStats: ShoeTripStats, trip: Trip?): Double {
        // Keeps one shoe's stats out of another shoe's total; the cell helpers and
        // trackingProgressStyleForDistances do not catch this exception.
        if (shoe.shoeId != shoeTripStats.shoeId) {
            throw Exception("The provided Shoe and ShoeTripStats are not related to the same pair of shoes!")
        }

        // E.g. base 50000 m, stats 200000 m and a 10000 m trip give 260000 m; a null trip adds 0.
        return shoe.baseDistance + shoeTripStats.totalDistanceInMetersFromAllActivities + (trip?.distance ?: 0.0)
    }

    override fun trackingProgressForDistances(
        cumulativeDistance: Double,
        totalDistance: Double,
        focusArrowLocation: TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation,
        shoeTrackingProgressStyle: ShoeTrackingProgressStyle
    ): TrackingProgressBar.TrackingProgress {
        // E.g. 260000 m of an 800000 m limit is 32.5%, which roundToInt rounds to 33. A zero limit
        // with zero progress gives NaN, which roundToInt rejects, so the catch turns it into 0.
        val distancePercentage = (cumulativeDistance/totalDistance) * 100
        val roundedPercent = try {
            distancePercentage.roundToInt()
        } catch (ex: Exception) {
            0
        }

        val focusArrowStyles = trackingProgressArrow(focusArrowLocation)

        // The minimum label is always zero distance and the maximum is the shoe's limit, both
        // without decimals.
        return TrackingProgressBar.TrackingProgress(
            percentOfCompletion = roundedPercent,
            progressBarStyle = TrackingProgressBar.TrackingProgress.ProgressBarStyle(
                sliderResId = shoeTrackingProgressStyle.progressBarBackground
            ),
            minLimitLabel = labelForDistanceWithUnits(0.toDouble(), false),
            maxLimitLabel = labelForDistanceWithUnits(totalDistance, false),
            focusArrow = focusArrowStyles,
            contentLabel = applicationContext.getString(R.string.shoe_tracker_progress_bar_content_label)
        )
    }

    override fun trackingProgressStyleForDistances(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats,
        trip: Trip?
    ): ShoeTrackingProgressStyle {
        val cumulativeBaseAndFutureDistanceInMeters = totalCumulativeDistanceInMeters(
            shoe = shoe,
            shoeTripStats = shoeTripStats,
            trip = trip
        )

        val distanceInMeters = shoe.distance

        return when {
            // Using less than half the limit always gives LOW.
            cumulativeBaseAndFutureDistanceInMeters / distanceInMeters < 0.5 -> ShoeTrackingProgressStyle.LOW
            else -> {
                // Both magnitudes are in the preferred unit, so their difference is the distance
                // left before the limit.
                val maxRemaining = Distance(distanceInMeters, METERS).getDistanceMagnitude(distanceUnits)
                val currentRemaining = Distance(cumulativeBaseAndFutureDistanceInMeters, METERS).getDistanceMagnitude(distanceUnits)
                // MEDIUM needs at least 50 mi or 75 km left; with any other unit, with less left
                // or past the limit, the style is HIGH. E.g. an 800 km limit with 600 km used
                // leaves 200 km, giving MEDIUM, while 750 km used leaves 50 km, giving HIGH.
                when {
                    (distanceUnits == MILES && maxRemaining - currentRemaining >= 50) ||
                            (distanceUnits == KILOMETERS && maxRemaining - currentRemaining >= 75) ->
                        ShoeTrackingProgressStyle.MEDIUM
                    else -> ShoeTrackingProgressStyle.HIGH
                }
            }
        }
    }


    // Any distance unit other than miles is treated as kilometers.
    private fun avgPace(timeInSeconds: Double, distanceInMeters: Double): Double {
        // Guards the division; zero time is allowed and gives 0 s per unit.
        if (distanceInMeters == 0.0)
            return 0.0

        return timeInSeconds / Distance(distanceInMeters, METERS).getDistanceMagnitude(if(this.distanceUnits != MILES) KILOMETERS else MILES)
    }

    // Any distance unit other than miles is treated as kilometers.
    private fun avgSpeed(timeInSeconds: Double, distanceInMeters: Double): Double {
        if (timeInSeconds == 0.0 || distanceInMeters == 0.0)
            return 0.0

        // Dividing seconds by 3600 gives hours, so the result is miles or kilometers per hour.
        return Distance(distanceInMeters, METERS).getDistanceMagnitude(if(this.distanceUnits != MILES) KILOMETERS else MILES) / (timeInSeconds / 3600)
    }

    fun shoeColorFromColor(colorId: String?): ShoeColor? {
        // Searches all ShoeColor values linearly for a matching id.
        return ShoeColor.values().find { it.id == colorId }
    }

    private fun trackingProgressArrow(
        location: TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation
    ): TrackingProgressBar.TrackingProgress.FocusArrow = when (location) {
        // HIDDEN and PROGRESS share one style pair; MAX differs only in its end-limit style.
        HIDDEN, PROGRESS -> TrackingProgressBar.TrackingProgress.FocusArrow(
            location = location,
            progressStyle = R.style.TrackingProgressBar_Limits_Start,
            limitsStyle = R.style.TrackingProgressBar_Limits_End
        )
        MAX -> TrackingProgressBar.TrackingProgress.FocusArrow(
            location = location,
            progressStyle = R.style.TrackingProgressBar_Limits_Start,
            limitsStyle = R.style.ShoeTracker_Associate_Limit_End
        )
    }
}
