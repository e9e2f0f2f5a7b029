package com.ixmevel.callevel.trips.training

import com.ixmevel.callevel.core.measurement.Calorie
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.training.model.CalorieInterval
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.IntervalCreationException
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.TimeInterval
import java.util.Arrays

/**
 * Builds intervals from a distance, time or calorie amount, and parses the comma-separated
 * serialized forms back into intervals.
 */
object IntervalFactory {

    private val tag = IntervalFactory::class.java.simpleName

    /**
     * Creates an interval documenting the distance and time pace, relative to a baseline distance.
     * <br></br>
     * Example: Interval that is 300m in length, at 75 seconds per 100 meters ts <br></br>
     * *ts -> Time (75) Distance (100m)*
     *
     * @param distance            The value of the distance in the `distanceUnits`
     * @param distanceUnits       The distance units that describes the interval
     * @param timeSecondsPerDistance The time in seconds per baseline distance
     * @return interval
     */
    @Throws(IntervalCreationException::class)
    private fun create(
        distance: Double,
        distanceUnits: Distance.DistanceUnits,
        timeSecondsPerDistance: Double
    ): Interval_Old {
        val intervalDistance = Distance(distance, distanceUnits)
        // The minimum is checked in meters whatever units were given, so 0.0005 km (0.5 m) is
        // rejected.
        val min = intervalDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        if (min < 1) {
            throw IntervalCreationException("Intervals cannot be less than 1 meter")
        }
        // A distance interval states its pace as time per baseline distance, hence
        // DEFAULT_PACE_UNITS_TIME.
        return DistanceInterval(
            intervalDistance,
            distanceUnits,
            timeSecondsPerDistance,
            Interval_Old.DEFAULT_PACE_UNITS_TIME
        )
    }

    /**
     * Creates a distance-based interval that sets a range instead of just one pace
     *
     * @param distance            The value of the distance in the `distanceUnits`
     * @param distanceUnits       The distance units that describes the interval
     * @param slowerTimePace      The value of the slower edge of the interval range (in seconds per unit)
     * @param targetTimePace      The most ideal pace, contained within the min & max (in seconds per unit)
     * @return interval
     */
    @Throws(IntervalCreationException::class)
    private fun create(
        distance: Double,
        distanceUnits: Distance.DistanceUnits,
        slowerTimePace: Double,
        targetTimePace: Double
    ): Interval_Old {
        val intervalDistance = Distance(distance, distanceUnits)
        val min = intervalDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        if (min < 1) {
            throw IntervalCreationException("Intervals cannot be less than 1 meter")
        }
        return DistanceInterval(
            intervalDistance,
            distanceUnits,
            slowerTimePace,
            targetTimePace,
            Interval_Old.DEFAULT_PACE_UNITS_TIME
        )
    }

    /**
     * Creates an interval documenting the distance and pace of the interval.
     * <br></br>
     * Example: Interval that is 1.5km and at fast pace.
     *
     * @param distance      The value of the distance in the `distanceUnits`
     * @param distanceUnits The distance units that describes the interval
     * @param pace          The [IntervalPace] of the interval (slow, medium, fast)
     * @return interval
     */
    @JvmStatic
    @Throws(IntervalCreationException::class)
    fun create(distance: Double, distanceUnits: Distance.DistanceUnits, pace: IntervalPace): Interval_Old {
        val intervalDistance = Distance(distance, distanceUnits)
        val distanceInMeters = intervalDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        if (distanceInMeters < 1) {
            throw IntervalCreationException("Intervals cannot be less that 1 Meter")
        }

        return DistanceInterval(intervalDistance, distanceUnits, pace)
    }

    /**
     * Creates an interval documenting the time duration and time pace, relative to a baseline distance.
     * <br></br>
     * Example: Interval that is 8 minutes in length, at 5.5 minutes per km <br></br>
     * *ts -> Time (5 minutes 30 seconds) Distance (1 km)*
     *
     * @param duration            The value of the duration in the `timeUnits`
     * @param timeUnits           The time units that describes the interval
     * @param timeSecondsPerDistance The time in seconds per baseline distance
     * @return interval
     */
    @Throws(IntervalCreationException::class)
    private fun create(
        duration: Double,
        timeUnits: Time.TimeUnits,
        timeSecondsPerDistance: Double
    ): Interval_Old {
        val intervalTime = Time(duration, timeUnits)
        // The minimum is checked in seconds, so 0.01 minutes (0.6 s) is rejected.
        val min = intervalTime.getTimeMagnitude(Time.TimeUnits.SECONDS)
        if (min < 1) {
            throw IntervalCreationException("Intervals cannot be less than 1 second")
        }
        // A time interval takes DEFAULT_PACE_UNITS_DISTANCE as its pace baseline.
        return TimeInterval(
            intervalTime,
            timeUnits,
            timeSecondsPerDistance,
            Interval_Old.DEFAULT_PACE_UNITS_DISTANCE
        )
    }

    /**
     * Creates a time-based interval that sets a range instead of just one pace
     * @param duration        The value of the duration in the `timeUnits`
     * @param timeUnits       The time units that describes the interval
     * @param slowerTimePace  The value of the slower edge of the interval range (in seconds per unit)
     * @param targetTimePace  The most ideal pace, contained within the min & max (in seconds per unit)
     * @return interval
     */
    @Throws(IntervalCreationException::class)
    private fun create(
        duration: Double,
        timeUnits: Time.TimeUnits,
        slowerTimePace: Double,
        targetTimePace: Double
    ): Interval_Old {
        val intervalTime = Time(duration, timeUnits)

        val min = intervalTime.getTimeMagnitude(Time.TimeUnits.SECONDS)
        if (min < 1) {
            throw IntervalCreationException("Intervals cannot be less than 1 Second")
        }

        return TimeInterval(
            intervalTime,
            timeUnits,
            slowerTimePace,
            targetTimePace,
            Interval_Old.DEFAULT_PACE_UNITS_DISTANCE
        )
    }

    /**
     * Creates an interval documenting the duration and pace of the interval.
     * <br></br>
     * Example: Interval that is 5 minutes and at fast pace.
     *
     * @param duration  The value of the duration in the `timeUnits`
     * @param timeUnits The time units that describes the interval
     * @param pace      The [IntervalPace] of the interval (slow, medium, fast)
     * @return interval
     */
    @JvmStatic
    @Throws(IntervalCreationException::class)
    fun create(duration: Double, timeUnits: Time.TimeUnits, pace: IntervalPace): Interval_Old {
        val intervalTime = Time(duration, timeUnits)

        val durationInSeconds = intervalTime.getTimeMagnitude(Time.TimeUnits.SECONDS)
        if (durationInSeconds < 1) {
            throw IntervalCreationException("Intervals cannot be less that 1 Second")
        }

        return TimeInterval(intervalTime, timeUnits, pace)
    }

    /**
     * Creates an interval documenting the calories to be burned at an unknown pace.
     * <br></br>
     * Example: Interval that is 1000 calories
     *
     * @param calorie represents the amount to burn
     * @return interval
     */
    fun create(calorie: Calorie): Interval_Old {
        // Calorie intervals have no minimum and no pace.
        return CalorieInterval(calorie)
    }

    @JvmStatic
    fun deserialize(serializedInterval: String): Interval_Old? {
        // Fields are positional, and their count alone picks the format: 5 is a pace range, 4 is a
        // fixed time pace, and any other count is the 3-field relative pace.
        val fields = serializedInterval.split(",").toTypedArray()

        val interval = when (fields.size) {
            // Each enum's number of constants is the expected field count, so adding a constant
            // changes which strings match this branch.
            PaceRangeIntervalField.values().size -> {
                getPaceRangeInterval(fields)
            }
            TimePaceIntervalField.values().size -> {
                getTimePaceInterval(fields)
            }
            else -> {
                // Counts other than 3 are logged, and only the first three fields are read.
                getRelativePaceInterval(fields)
            }
        }

        if (interval == null) {
            LogUtil.w(tag, "Unable to deserialize units for serialized interval")
        }

        return interval
    }

    private fun getPaceRangeInterval(fields: Array<String>): Interval_Old? {
        // Length is parsed as Float, so it keeps only float precision before being widened.
        // Malformed numbers throw NumberFormatException, which is not caught here.
        val length: Float = fields[PaceRangeIntervalField.LENGTH.ordinal].toFloat()
        val distanceUnits = fields[PaceRangeIntervalField.UNITS.ordinal]
        val slowerTimePace = fields[PaceRangeIntervalField.SLOWER_TIME_PACE.ordinal].toDouble()
        val targetTimePace = fields[PaceRangeIntervalField.TARGET_TIME_PACE.ordinal].toDouble()

        val deserializedDistanceUnits = Distance.DistanceUnits.deserialize(distanceUnits)
        val deserializedTimeUnits = Time.TimeUnits.deserialize(distanceUnits)
        return try {
            // The same units token is tried against both unit families. When it matches time
            // units, the time branch wins.
            if (deserializedTimeUnits != null) {
                create(
                    length.toDouble(),
                    deserializedTimeUnits,
                    slowerTimePace,
                    targetTimePace
                )
            } else if (deserializedDistanceUnits != null) {
                create(
                    length.toDouble(),
                    deserializedDistanceUnits,
                    slowerTimePace,
                    targetTimePace
                )
            } else {
                null
            }
        } catch (e: IntervalCreationException) {
            // Only IntervalCreationException, such as a length under the minimum, is turned into
            // null.
            LogUtil.e(tag, "Unable to create interval", e)
            null
        }
    }

    private fun getRelativePaceInterval(fields: Array<String>): Interval_Old? {
        if (fields.size != 3) {
            LogUtil.w(
                tag, "Only parsing first 3 interval fields. Unknown interval: "
                        + Arrays.toString(fields)
            )
            if (fields.size < 3) return null
        }

        val length: Float = fields[RelativePaceIntervalField.LENGTH.ordinal].toFloat()
        val distanceUnits = fields[RelativePaceIntervalField.UNITS.ordinal]
        val pace = IntervalPace.deserialize(fields[RelativePaceIntervalField.PACE.ordinal])

        val deserializedDistanceUnits = Distance.DistanceUnits.deserialize(distanceUnits)
        val deserializedTimeUnits = Time.TimeUnits.deserialize(distanceUnits)
        // One token is tried as distance, time and calorie units. A calorie interval ignores the
        // parsed pace.
        val deserializedCalorieUnits = Calorie.CalorieUnits.deserialize(distanceUnits)

        try {
            // A token that matches both distance and time units takes neither branch and falls
            // through to the calorie check.
            if (deserializedDistanceUnits == null && deserializedTimeUnits != null) {
                return create(length.toDouble(), deserializedTimeUnits, pace)
            } else if (deserializedDistanceUnits != null && deserializedTimeUnits == null) {
                return create(length.toDouble(), deserializedDistanceUnits, pace)
            } else if (deserializedCalorieUnits != null) {
                return create(Calorie(length.toDouble(), deserializedCalorieUnits))
            }
        } catch (e: IntervalCreationException) {
            LogUtil.w(tag, "Unable to create interval", e)
        }

        return null
    }

    private fun getTimePaceInterval(fields: Array<String>): Interval_Old? {
        val length: Float = fields[TimePaceIntervalField.LENGTH.ordinal].toFloat()
        val msUnits = fields[TimePaceIntervalField.UNITS.ordinal]
        val timeSeconds = fields[TimePaceIntervalField.TIME_PACE.ordinal].toDouble()

        val deserializedDistanceUnits = Distance.DistanceUnits.deserialize(msUnits)
        val deserializedTimeUnits = Time.TimeUnits.deserialize(msUnits)

        try {
            // Exactly one of the distance or time units must match. Otherwise the result is null.
            if (deserializedDistanceUnits != null && deserializedTimeUnits == null) {
                return create(length.toDouble(), deserializedDistanceUnits, timeSeconds)
            } else if (deserializedDistanceUnits == null && deserializedTimeUnits != null) {
                return create(length.toDouble(), deserializedTimeUnits, timeSeconds)
            }
        } catch (e: IntervalCreationException) {
            LogUtil.w(tag, "Unable to create interval", e)
        }

        return null
    }

    /**
     * Constant order sets each field's index through ordinal. Reordering the constants changes how
     * stored strings are parsed.
     */
    private enum class RelativePaceIntervalField {
        // Ordered comma-delimited fields
        LENGTH,
        UNITS,
        PACE
    }

    private enum class TimePaceIntervalField {
        // Ordered comma-delimited fields
        LENGTH,
        UNITS,
        /**
         * Never read. It only keeps TIME_PACE at index 3.
         */
        PACE_INDICATOR,
        TIME_PACE
    }

    private enum class PaceRangeIntervalField {
        // Ordered comma-delimited fields
        LENGTH,
        UNITS,
        /**
         * Never read. It only keeps the two paces at indices 3 and 4.
         */
        PACE_RANGE_INDICATOR,
        SLOWER_TIME_PACE,
        TARGET_TIME_PACE
    }
}
