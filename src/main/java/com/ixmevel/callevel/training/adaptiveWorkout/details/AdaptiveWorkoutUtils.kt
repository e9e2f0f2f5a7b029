/*
 * Turns adaptive workout and subinterval data into localized strings, reading the unit and display
 * preferences from userSettings on every call instead of caching them. getDuration picks a time or
 * a distance duration, and sends distances through selectBestDistanceDisplayUnit and then
 * getAbbreviatedDistanceString. getSubIntervalTargetSpeedOrPace picks the speed or the pace
 * formatter from the saved display preference. Full distance strings and distance titles switch
 * from whole numbers to one decimal when isWorkoutRaceDay, which queries the persistor from
 * TrainingFactory, reports a race day. All text comes from resources through the held context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingFactory
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.model.DisplayableInterval
import com.ixmevel.callevel.trips.training.PaceUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * AdaptiveWorkout Utils formats workout distances and titles, subinterval durations,
 * and subinterval target pace or speed.
 */
class AdaptiveWorkoutUtils(
    val context: Context,
    val userSettings: UserSettings
) : IAdaptiveWorkoutUtils {

    /**
     * Target paces are converted into this time unit per kilometer or mile before being wrapped in
     * Time for display.
     */
    private val defaultDisplayTimeUnit = Time.TimeUnits.MINUTES

    /**
     * The pattern and Locale.US are fixed, so output does not follow the device locale;
     * SimpleDateFormat keeps mutable state, so one instance must not be used from several threads
     * at once.
     */
    override val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * @param distance - a Distance object to be formatted, must be non-null
     * @return a distance string with correct units, based on the user's preferences
     */
    private fun getAbbreviatedDistanceString(distance: Distance, displayUnits: Distance.DistanceUnits): String {
        // The "units" setting set to true means metric; when it is missing the code falls back to
        // miles.
        val metric = userSettings.getBoolean("units", false)
        // "0.#" keeps at most one decimal and drops a trailing zero: 5.0 becomes "5" and 5.26
        // becomes "5.3".
        val numberFormat: NumberFormat = DecimalFormat("0.#")
        // In the KILOMETERS and fallback branches the number's unit follows the metric setting,
        // and displayUnits only chooses which format resource is used.
        return when (displayUnits) {
            Distance.DistanceUnits.KILOMETERS -> context.getString(
                R.string.global_distanceStringFormatKm,
                numberFormat.format(
                    distance.getDistanceMagnitude(if (metric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
                )
            )
            // Meters are shown in meters whatever the setting, with the unit label taken from
            // getUiString.
            Distance.DistanceUnits.METERS -> context.getString(
                R.string.rxWorkouts_distance,
                numberFormat.format(distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)),
                Distance.DistanceUnits.METERS.getUiString(context)
            )
            else -> context.getString(
                R.string.global_distanceStringFormatMilesAbbreviated,
                numberFormat.format(
                    distance.getDistanceMagnitude(if (metric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
                )
            )
        }
    }

    /**
     * @param time - the Time object to be formatted
     * @return a String in the appropriate time format digestible to the user
     */
    private fun getAbbreviatedTimeString(time: Time): String {
        // round immediately so we don't have to deal with fractional seconds
        val totalTimeSeconds = time.getTimeMagnitude(Time.TimeUnits.SECONDS).roundToInt()
        // Integer division already truncates, so the Double round trip leaves the value unchanged;
        // for 3725 s this gives 1 hour, then 2 minutes from (3725 - 3600) / 60, and 5 seconds.
        val hours = (totalTimeSeconds / 3600).toDouble().roundToInt().toLong()
        val minutes = ((totalTimeSeconds - hours * 3600) / 60).toDouble().roundToInt().toLong()
        val seconds = totalTimeSeconds - minutes * 60 - hours * 3600
        // Once hours are present, seconds are dropped: 3725 s shows as 1 hr 2 min, and 3600 s as
        // hours alone.
        return when {
            hours > 0 && minutes <= 0 -> context.getString(R.string.workout_abbreviated_hours, hours)
            hours > 0 && minutes > 0 -> context.getString(R.string.workout_abbreviated_hr_and_min, hours, minutes)

            // Below an hour, 120 s shows as 2 minutes and 125 s as 2 min 5 s; anything under a
            // minute, including zero, reaches the seconds branch.
            hours <= 0 && minutes > 0 && seconds <= 0 -> context.getString(R.string.workout_abbreviated_minutes, minutes)
            hours <= 0 && minutes > 0 && seconds > 0 -> context.getString(R.string.workout_abbreviated_min_and_s, minutes, seconds)
            else -> context.getString(R.string.workout_abbreviated_seconds, seconds)
        }
    }

    /**
     * @param subInterval: a single workout subinterval
     * @param useMetric: user preference bool
     */
    private fun getSubIntervalTargetPace(subInterval: DisplayableInterval, useMetric: Boolean): String {
        // Ready-made pace text takes precedence over the numeric pace; with neither present the
        // result is an empty string.
        return if (subInterval.targetPaceText.isPresent) {
            subInterval.targetPaceText.get()
        } else if (subInterval.targetPace.isPresent) {
            val units: Distance.DistanceUnits = if (useMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

            // targetPace is passed to PaceUtils as seconds per meter and comes back as minutes per
            // kilometer or per mile.
            val secondsPerUserDistanceUnit =
                PaceUtils.fromSecondsPerMeter(subInterval.targetPace.get(), units, defaultDisplayTimeUnit)
            // With a slower bound present, the result is a range, and targetPace serves as the
            // faster end, listed first.
            if (subInterval.slowerTargetPace.isPresent) {
                val slowerPace =
                    PaceUtils.fromSecondsPerMeter(subInterval.slowerTargetPace.get(), units, defaultDisplayTimeUnit)
                val slowerPaceTime = Time(slowerPace, defaultDisplayTimeUnit)
                val fasterPaceTime = Time(secondsPerUserDistanceUnit, defaultDisplayTimeUnit)
                // The metric and imperial branches differ only in the unit label resource.
                if (useMetric) {
                    context.getString(
                        R.string.subInterval_target_pace_range,
                        fasterPaceTime.toString(),
                        slowerPaceTime.toString(),
                        context.getString(R.string.global_min_per_km)
                    )
                } else {
                    context.getString(
                        R.string.subInterval_target_pace_range,
                        fasterPaceTime.toString(),
                        slowerPaceTime.toString(),
                        context.getString(R.string.global_min_per_mi)
                    )
                }
            } else {
                // Without a slower bound, a single pace is shown.
                val time = Time(secondsPerUserDistanceUnit, defaultDisplayTimeUnit)
                if (useMetric) {
                    context.getString(R.string.subInterval_target_pace, time.toString(), context.getString(R.string.global_min_per_km))
                } else {
                    context.getString(R.string.subInterval_target_pace, time.toString(), context.getString(R.string.global_min_per_mi))
                }
            }
        } else {
            ""
        }
    }

    /**
     * @param subInterval: a single workout subinterval
     * @param useMetric: user preference bool
     */
    private fun getSubIntervalTargetSpeed(subInterval: DisplayableInterval, useMetric: Boolean): String {
        // Speed is derived only from targetPace, so targetPaceText and slowerTargetPace are
        // ignored here.
        return if (subInterval.targetPace.isPresent) {
            val secondsPerMeter = subInterval.targetPace.get()
            // A zero or negative pace yields 0.0 rather than dividing by zero.
            val metersPerSecond = if (secondsPerMeter > 0) 1.0 / secondsPerMeter else 0.0
            // meters per km or per mile
            val conversionFactor = if (useMetric) 1000.0 else 1609.344
            val units = if (useMetric) {
                context.getString(R.string.global_km_per_hour)
            } else {
                context.getString(R.string.global_mph)
            }
            // Multiplying by 3600 turns m/s into units per hour: 0.25 s/m is 4 m/s, which is 14.4
            // km/h, or about 8.9 mph from 4 / 1609.344 * 3600.
            val value = metersPerSecond / conversionFactor * 3600
            val numberFormat: NumberFormat = DecimalFormat("0.#")
            context.getString(R.string.subInterval_target_speed, numberFormat.format(value), units)
        } else {
            ""
        }
    }

    /**
     * Selects the best units for the user to view the subinterval duration.
     *
     * Subintervals given in kilometers shorter than 1000 m, or in miles shorter than 1 mile,
     * are shown in meters. Otherwise metric users see kilometers and imperial users see miles.
     */
    private fun selectBestDistanceDisplayUnit(
        subInterval: DisplayableInterval,
        metric: Boolean
    ): Distance.DistanceUnits {
        // get() throws when distanceDuration is absent; getDuration only calls this after checking
        // isPresent.
        val distance = Distance(subInterval.distanceDuration.get().toDouble(), subInterval.distanceUnits)

        // An interval of 0.8 km is 800 m, under 1000, so it is shown in meters.
        if (subInterval.distanceUnits == Distance.DistanceUnits.KILOMETERS) {
            if (distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) < 1000) {
                return Distance.DistanceUnits.METERS
            }
        }

        // An interval of 0.5 mi is shown in meters; intervals already given in meters skip both
        // checks and fall through to kilometers or miles by preference.
        if (subInterval.distanceUnits == Distance.DistanceUnits.MILES) {
            if (distance.getDistanceMagnitude(Distance.DistanceUnits.MILES) < 1) {
                return Distance.DistanceUnits.METERS
            }
        }

        return if (metric) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
    }

    /**
     * @param subInterval; A single workout subinterval
     * @return a string representing a single subintervals duration
     */
    override fun getDuration(subInterval: DisplayableInterval): String {
        val metric = userSettings.getBoolean("units", false)
        return when {
            // When both are present, the time duration wins over the distance.
            subInterval.timeDuration.isPresent -> {
                getAbbreviatedTimeString(Time(subInterval.timeDuration.get().toDouble(), subInterval.timeUnits))
            }
            subInterval.distanceDuration.isPresent -> {
                val distance = Distance(subInterval.distanceDuration.get().toDouble(), subInterval.distanceUnits)
                getAbbreviatedDistanceString(distance, selectBestDistanceDisplayUnit(subInterval, metric))
            }
            else -> {
                ""
            }
        }
    }

    /**
     * @param distance: the distance to format
     * @param workoutID: workout ID, used to check if this workout is a race
     */
    override fun getFullDistanceString(distance: Distance, workoutID: Long): String {
        val usingMetric = userSettings.getBoolean("units", false)

        val displayUnit = if (usingMetric) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
        // The magnitude is read in the unit the user prefers, whatever unit the Distance was built
        // with.
        val distanceMagnitude = distance.getDistanceMagnitude(displayUnit)

        // Determine plural type for display
        val distanceMagnitudeInt = if (distanceMagnitude % 1 == 0.0) {
            distanceMagnitude.toInt()
        } else {
            distanceMagnitude.toInt() + 1
        }

        // "#" prints no decimals and rounds half-even, so 3.5 shows "4" and 2.5 shows "2"; race
        // days use "0.#", so 42.195 km shows "42.2".
        var numberFormat: NumberFormat = DecimalFormat("#")

        // Each call queries the persistor again.
        if (isWorkoutRaceDay(workoutID)) {
            numberFormat = DecimalFormat("0.#")
        }

        return if (usingMetric) {
            context.resources.getQuantityString(
                R.plurals.workout_kilometers_label,
                distanceMagnitudeInt,
                numberFormat.format(distanceMagnitude)
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.workout_miles_label,
                distanceMagnitudeInt,
                numberFormat.format(distanceMagnitude)
            )
        }
    }

    /**
     * Formats the subinterval target as speed or pace, depending on the user's display preference
     * @param subInterval the subinterval in question
     * @return the string value for the target speed or pace
     */
    override fun getSubIntervalTargetSpeedOrPace(subInterval: DisplayableInterval): String {
        val savedDisplayPreference =
            userSettings.getString(
                "primary_display_preference",
                DisplayPreferenceSetting.Pace.preferencesValue
            )

        val showSpeed = DisplayPreferenceSetting.fromString(savedDisplayPreference) == DisplayPreferenceSetting.Speed
        val metric = userSettings.getBoolean("units", false)

        return if (showSpeed) {
            getSubIntervalTargetSpeed(subInterval, metric)
        } else {
            getSubIntervalTargetPace(subInterval, metric)
        }
    }

    /**
     * The context parameter shadows the property, so resource lookups here use the caller's
     * context; this method is not part of IAdaptiveWorkoutUtils.
     */
    fun getWorkoutDistanceFormattedTitle(context: Context, workout: AdaptiveWorkout, isMetric: Boolean): String {
        var units: Distance.DistanceUnits = Distance.DistanceUnits.KILOMETERS
        if (!isMetric) {
            units = Distance.DistanceUnits.MILES
        }

        var numberFormat: NumberFormat = DecimalFormat("#")
        if (isWorkoutRaceDay(workout.id)) {
            numberFormat = DecimalFormat("0.#")
        }

        // The total distance is read in kilometers or miles, chosen by isMetric rather than by the
        // saved setting.
        val magnitude = workout.totalDistance.getDistanceMagnitude(units)
        return context.getString(R.string.rxWorkouts_distance, numberFormat.format(magnitude), units.getUiString(context))
    }

    /**
     * Unlike getWorkoutDistanceFormattedTitle, this does not consult isWorkoutRaceDay; the
     * distance text comes from Distance.toString, and the summary title is appended through a
     * format resource.
     */
    override fun getWorkoutTitle(workout: AdaptiveWorkout, isMetric: Boolean): String {
        val units = if (isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val workoutDistance = workout.totalDistance.toString(units, 0, 1, context)
        return context.getString(R.string.short_workout_summary, workoutDistance, workout.summaryTitle)
    }

    /**
     * @param workoutID: the workout ID
     * @return a boolean, representing if the workout is a race day.
     */
    override fun isWorkoutRaceDay(workoutID: Long): Boolean {
        // A persistor is fetched on every call, and the answer depends on what it has stored for
        // workoutID.
        val adaptiveWorkoutPersistor = TrainingFactory.adaptiveWorkoutsPersistor(context)
        return adaptiveWorkoutPersistor.getRaceDayAdaptiveWorkout(workoutID)
    }

    /**
     * newInstance stores applicationContext, so a long-lived instance does not keep an Activity
     * context reachable.
     */
    companion object {
        /** Utils for the app context and the user's settings. */
        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutUtils =
            AdaptiveWorkoutUtils(context.applicationContext, UserSettingsFactory.getInstance(context))
    }
}
