package com.ixmevel.callevel.trips.training.model

import com.google.common.base.Optional
import com.ixmevel.callevel.trips.training.IntervalFactory
import java.util.Collections

/**
 * Holds a workout's main intervals, its warmup and its cooldown. Intervals are kept in the order
 * they were added; the list is synchronized because the running workout reads it while the editor
 * may change it.
 */
class WorkoutIntervalHandler(
    intervals: List<DisplayableInterval>,
    var warmUpInterval: Optional<Interval_Old>,
    var coolDownInterval: Optional<Interval_Old>
) {
    private val intervalList: MutableList<DisplayableInterval> = Collections.synchronizedList(ArrayList(intervals))

    /**
     * A copy, so callers can't change the workout through it.
     */
    fun getDisplayableIntervalList(): List<DisplayableInterval> = ArrayList(intervalList)

    /**
     * Every element is cast to Interval_Old, so a DisplayableInterval that is not one throws
     * ClassCastException. The result is an unmodifiable snapshot.
     */
    fun mapDisplayableIntervalsToIntervals(): List<Interval_Old> =
        Collections.unmodifiableList(synchronized(intervalList) { intervalList.map { it as Interval_Old } })

    fun addInterval(interval: DisplayableInterval): Boolean = intervalList.add(interval)

    fun replaceInterval(position: Int, interval: Interval_Old) {
        intervalList[position] = interval
    }

    fun addWarmupInterval(warmupInterval: Optional<Interval_Old>) {
        warmUpInterval = warmupInterval
    }

    fun addCoolDownInterval(coolDownInterval: Optional<Interval_Old>) {
        this.coolDownInterval = coolDownInterval
    }

    fun swapIntervals(startPosition: Int, endPosition: Int) {
        Collections.swap(intervalList, startPosition, endPosition)
    }

    /**
     * An out-of-range number throws IndexOutOfBoundsException.
     */
    fun getIntervalByNumber(number: Int): Interval_Old? = mapDisplayableIntervalsToIntervals()[number]

    fun deleteInterval(interval: Interval_Old) {
        intervalList.remove(interval)
    }

    /**
     * Blank segments are skipped, so "a;;b" and a trailing ";" add only two intervals. Null adds
     * nothing; a segment that does not deserialize is skipped.
     */
    fun addSerializedIntervals(serializedIntervals: String?) {
        serializedIntervals?.split(";")?.forEach { serializedInterval ->
            if (serializedInterval.isNotBlank()) {
                IntervalFactory.deserialize(serializedInterval)?.let { intervalList.add(it) }
            }
        }
    }

    /**
     * Joins intervals with ";", e.g. two intervals give "a;b" and an empty list gives "".
     */
    fun serializeIntervals(): String = mapDisplayableIntervalsToIntervals().joinToString(";") { it.serialize() }

    fun clearIntervalList() {
        intervalList.clear()
    }
}
