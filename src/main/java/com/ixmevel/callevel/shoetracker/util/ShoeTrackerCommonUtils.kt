/*
 * Turns shoe records, trip statistics and the user's stats settings into display values for Shoe
 * Tracker screens: unit choice, distance, pace, speed and time labels, shoe titles and icons, and
 * progress-bar models. The unit comes from statsSettings.isMetric (kilometers if set, otherwise
 * miles) and is read again on every call, so a settings change applies on the next call without
 * any cached state. totalCumulativeDistanceInMeters feeds trackingProgressStyleForDistances, which
 * picks a ShoeTrackingProgressStyle of the kind that trackingProgressForDistances takes to build a
 * TrackingProgress with labels from labelForDistanceWithUnits and an arrow from
 * trackingProgressArrow.
 */
package com.ixmevel.callevel.shoetracker.util

import android.content.Context

import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.domain.model.TripStatsForActivityType
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import kotlin.math.roundToInt

/**
 * A namespace of strongly-typed value calculations that are common to multiple Shoe Tracker modules.
 *
 * For example: these calculation results may be consumed by different Shoe Tracker modules in order
 * to ensure consistency.
 *
 * This class is part of a DI-friendly implementation of ShoeTrackerUtils.
 */
class ShoeTrackerCommonUtils(
    private val applicationContext: Context,
    private val statsSettings: StatsSettings
) : ShoeTrackerUtils.Common {
    /**
     * Returns seconds per display unit; for example, 3000 s over 10000 m in metric is 3000 / 10 km
     * = 300 s per km.
     */
    private fun avgPace(
        totalTimeInSeconds: Double,
        totalDistanceInMeters: Double
    ): Double {
        // Zero distance returns 0.0 rather than letting the division produce Infinity.
        if(totalDistanceInMeters == 0.0) {
            return 0.0
        }
        // distanceUnits only yields MILES or KILOMETERS, so this keeps the current unit.
        val distanceUnit = if(distanceUnits == Distance.DistanceUnits.MILES) {
            Distance.DistanceUnits.MILES
        } else {
            Distance.DistanceUnits.KILOMETERS
        }
        return totalTimeInSeconds / Distance(
            totalDistanceInMeters,
            Distance.DistanceUnits.METERS
        ).getDistanceMagnitude(distanceUnit)
    }

    /**
     * Returns display units per hour; for example, 10000 m in 3600 s in metric is 10 km / 1 h =
     * 10.0.
     */
    private fun avgSpeed(
        totalTimeInSeconds: Double,
        totalDistanceInMeters: Double
    ): Double {
        // Either total being zero returns 0.0: zero time would divide by zero, and zero distance
        // has no meaningful speed.
        if(totalTimeInSeconds == 0.0 ||
            totalDistanceInMeters == 0.0) {
            return 0.0
        }
        val distanceUnit = if(distanceUnits == Distance.DistanceUnits.MILES) {
            Distance.DistanceUnits.MILES
        } else {
            Distance.DistanceUnits.KILOMETERS
        }
        return Distance(totalDistanceInMeters, Distance.DistanceUnits.METERS).getDistanceMagnitude(distanceUnit) / (totalTimeInSeconds / 3600.00)
    }

    /**
     * Both preference flags choose the combined icon from this module's resources, one flag
     * chooses the shared resources icon, and no flag returns null, which callers must handle.
     */
    override fun activityTypeIconForShoe(shoe: Shoe): Int? {
        return when {
            shoe.isPreferredForRunning && shoe.isPreferredForWalking -> {
                R.drawable.ic_activity_running_walking
            }
            shoe.isPreferredForRunning-> {
                com.ixmevel.callevel.resources.R.drawable.ic_activity_running
            }
            shoe.isPreferredForWalking-> {
                com.ixmevel.callevel.resources.R.drawable.ic_activity_walking
            }
            else -> {
                null
            }
        }
    }

    override fun distanceUnitAbbreviation(): String {
        return distanceUnits.getAbbrevString(applicationContext)
    }

    override val distanceUnits: Distance.DistanceUnits
        get() = if(statsSettings.isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

    override val showSpeed: Boolean
        get() = statsSettings.showSpeed

    /**
     * A null or empty imageUri falls back to photoUrl.
     */
    override fun imageUrlForShoe(shoe: Shoe): String {
        return if(shoe.imageUri.isNullOrEmpty()) shoe.photoUrl else shoe.imageUri
    }

    /**
     * showDecimals selects 2 or 0 decimal places, and trim strips any padding that formatDistance
     * leaves.
     */
    override fun labelForDistanceWithUnits(distanceInMeters: Double, showDecimals: Boolean): String {
        return RKDisplayUtils.formatDistance(applicationContext, statsSettings.isMetric, distanceInMeters, if (showDecimals) 2 else 0, true, true).trim()
    }

    override fun labelForDistanceWithoutUnits(distanceInMeters: Double, showDecimals: Boolean): String {
        return RKDisplayUtils.formatDistance(applicationContext, statsSettings.isMetric, distanceInMeters, if (showDecimals) 2 else 0, false, false).trim()
    }

    /**
     * An id with no matching ShoeColor returns null instead of a string.
     */
    override fun localizedStringFromColorId(colorId: String): String? {
        return ShoeColor.values().find {
            it.id == colorId
        }?.displayNameRes?.let { applicationContext.resources.getString(it) }
    }

    override fun shoeColorFromColor(color: String?): ShoeColor? {
        return ShoeColor.values().toList().find {
            it.id == color
        }
    }

    /**
     * An unknown or null color falls back to the teal illustration.
     */
    override fun shoeIconForColor(color: String?): Int {
        return shoeColorFromColor(color)?.shoeIllustrationRes ?: R.drawable.ic_shoes_teal
    }

    /**
     * Title is the nickname, else the model, else the brand, and the subtitle gets whatever is
     * left; for example, brand "B1", model "M2" and color "Red" give ("Nick", "B1 M2 Red") with
     * nickname "Nick", ("M2 Red", "B1") without it, and ("B1 Red", "B1") with no model either.
     */
    override fun titleAndSubtitleForShoe(
        nickname: String?,
        brand: String?,
        model: String?,
        color: String?
    ): Pair<String, String> {
        val title = StringBuilder()
        val subtitle = StringBuilder()

        when {
            !nickname.isNullOrBlank() -> {
                title.append(nickname)
                subtitle.append(brand.orEmpty())
                if (!model.isNullOrBlank()) {
                    subtitle.append(" ")
                    subtitle.append(model)
                }
                if (!color.isNullOrBlank()) {
                    subtitle.append(" ")
                    subtitle.append(color)
                }
            }
            !model.isNullOrBlank() -> {
                title.append(model)
                subtitle.append(brand.orEmpty())
                if (!color.isNullOrBlank()) {
                    title.append(" ")
                    title.append(color)
                }
            }
            else -> {
                title.append(brand.orEmpty())
                if (!color.isNullOrBlank()) {
                    title.append(" ")
                    title.append(color)
                    // The subtitle repeats the brand only when a color is present; brand alone
                    // gives an empty subtitle.
                    subtitle.append(brand.orEmpty())
                }
            }
        }

        // Trimming removes the leading space left when brand is null, so nickname "Nick" with only
        // model "M2" gives the subtitle "M2".
        return Pair(title.toString().trim(), subtitle.toString().trim())
    }

    override fun totalCumulativeDistanceInMeters(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats,
        trip: Trip?
    ): Double {
        // error throws IllegalStateException, so callers must pass stats for the same shoeId.
        if(shoe.shoeId != shoeTripStats.shoeId) error("The provided Shoe and ShoeTripStats are not related to the same pair of shoes!")

        // For example, a base of 50000 m, 300000 m from stats and a 5000 m trip give 355000 m; a
        // null trip adds nothing.
        return shoe.baseDistance + shoeTripStats.totalDistanceInMetersFromAllActivities + (trip?.distance ?: 0.0)
    }

    /**
     * For example, 355000 m of a 500000 m limit gives 71; the value is not capped, so going past
     * the limit gives more than 100.
     */
    override fun trackingProgressForDistances(
        currentDistanceInMeters: Double,
        maxDistanceInMeters: Double,
        focusArrowLocation: TrackingProgress.FocusArrow.FocusArrowLocation,
        shoeTrackingProgressStyle: ShoeTrackingProgressStyle
    ): TrackingProgress {
        // We're converting the distances into values that `TrackingProgress` understands -
        // an integer percent value
        val percentage : Int = try {
            ((currentDistanceInMeters / maxDistanceInMeters) * 100).roundToInt()
        } catch(e: Exception) {
            // A zero limit with zero distance gives NaN, which makes roundToInt throw, so the
            // result is 0; a zero limit with positive distance gives Infinity, which roundToInt
            // clamps to Int.MAX_VALUE.
            0
        }

        // The start label is always 0 and the end label is the limit, both without decimals.
        return TrackingProgress(
            percentage,
            TrackingProgress.ProgressBarStyle(shoeTrackingProgressStyle.progressBarBackground),
            labelForDistanceWithUnits(0.0, false),
            labelForDistanceWithUnits(maxDistanceInMeters, false),
            trackingProgressArrow(focusArrowLocation),
            applicationContext.getString(R.string.shoe_tracker_progress_bar_content_desc)
        )
    }

    override fun trackingProgressStyleForDistances(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats,
        trip: Trip?
    ): ShoeTrackingProgressStyle {
        // Calculate total distance
        val currentDistanceWithOffset = totalCumulativeDistanceInMeters(shoe, shoeTripStats, trip)
        // Converting both values to the same unit leaves the ratio unchanged, so it is the same as
        // the ratio in meters.
        val maxDistance = Distance(shoe.distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(
            distanceUnits
        )

        val percentage = Distance(currentDistanceWithOffset, Distance.DistanceUnits.METERS).getDistanceMagnitude(
            distanceUnits
        ) / maxDistance

        // Bands are below 0.5 LOW, 0.5 up to 0.9 MEDIUM, and 0.9 or more HIGH; for example, 355000
        // / 500000 = 0.71 gives MEDIUM.
        return when {
            percentage < 0.5 -> {
                ShoeTrackingProgressStyle.LOW
            }
            percentage >= 0.5 && percentage < 0.9 -> {
                ShoeTrackingProgressStyle.MEDIUM
            }
            percentage >= 0.9 -> {
                ShoeTrackingProgressStyle.HIGH
            }
            else -> {
                // Only NaN, from a zero limit with zero distance, reaches here; a zero limit with
                // positive distance gives Infinity and so HIGH.
                ShoeTrackingProgressStyle.LOW
            }
        }
    }

    /**
     * Pace is formatted as minutes and then inserted into the per-mile or per-kilometer string; a
     * zero distance shows the 0.0 pace from avgPace.
     */
    override fun valueForAveragePace(activityStats: TripStatsForActivityType): String {
        val formattedTimeString = RKDisplayUtils.formatElapsedTimeInMinutes(avgPace(activityStats.totalTimeInSecondsFromTrips, activityStats.totalDistanceInMetersFromTrips))
        return ( when(distanceUnits) {
            Distance.DistanceUnits.MILES -> {
                applicationContext.getString(R.string.global_paceMinPerMi, formattedTimeString)
            }
            else -> {
                applicationContext.getString(R.string.global_paceMinPerKm, formattedTimeString)
            }
        })
    }

    /**
     * Speed is placed in the mph or km/h string matching the same distanceUnits used inside
     * avgSpeed, so the number and its label agree.
     */
    override fun valueForAverageSpeed(activityStats: TripStatsForActivityType): String {
        val formattedString = RKDisplayUtils.formatSpeedString(avgSpeed(activityStats.totalTimeInSecondsFromTrips, activityStats.totalDistanceInMetersFromTrips))
        return when(distanceUnits) {
            Distance.DistanceUnits.MILES -> {
                applicationContext.getString(R.string.global_speedMiPerHr, formattedString)
            }
            else -> {
                applicationContext.getString(R.string.global_speedKmPerHr, formattedString)
            }
        }
    }

    override fun valueForTime(timeInSeconds: Long): String {
        return RKDisplayUtils.formatElapsedTimeVerbose(applicationContext, timeInSeconds, false, false)
    }

    /**
     * PROGRESS and HIDDEN share the generic end-limit style, while MAX uses the Shoe Tracker
     * end-limit style; both use the same start style.
     */
    private fun trackingProgressArrow(focusArrow: TrackingProgress.FocusArrow.FocusArrowLocation): TrackingProgress.FocusArrow {
        return when(focusArrow) {
            TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS,
            TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN
                -> TrackingProgress.FocusArrow(focusArrow, startLimitStyle = R.style.TrackingProgressBar_Limits_Start, endLimitStyle = R.style.TrackingProgressBar_Limits_End)
            TrackingProgress.FocusArrow.FocusArrowLocation.MAX
                -> TrackingProgress.FocusArrow(focusArrow, startLimitStyle = R.style.TrackingProgressBar_Limits_Start, endLimitStyle = R.style.ShoeTracker_Associate_Limit_End)
        }
    }
}
