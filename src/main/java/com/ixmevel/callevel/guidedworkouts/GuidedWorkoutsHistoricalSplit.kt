/*
 * Adapts a stored guided-workout interval and its recorded split to the Split contract. The
 * interval decides whether the split is time-based or distance-based. The split supplies the
 * completion value, pace and elevation, and the other measure is derived from them. Descriptions
 * and target values come from the interval, and both objects round-trip through a Parcel in a
 * fixed order.
 */
package com.ixmevel.callevel.guidedworkouts

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.guidedworkouts.data.domain.HistoricalInterval
import com.ixmevel.callevel.guidedworkouts.data.domain.HistoricalIntervalSplit
import com.ixmevel.callevel.trips.model.Split

/**
 * As a data class, equals and hashCode use only split and historicalInterval, so the extra flag
 * never affects equality.
 */
data class GuidedWorkoutsHistoricalSplit(
    private var split: HistoricalIntervalSplit,
    private var historicalInterval: HistoricalInterval
) : Split(), Parcelable {

    /**
     * Reads the split and then the interval, matching writeToParcel; the non-null assertions throw
     * if either is absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<HistoricalIntervalSplit>(HistoricalIntervalSplit::class.java.classLoader)!!,
        parcel.readParcelable<HistoricalInterval>(HistoricalInterval::class.java.classLoader)!!
    )

    /**
     * Starts false and only becomes true through convertToExtraSplit.
     */
    private var _isExtra = false

    override val isExtra
        get() = _isExtra

    /**
     * Fixed at construction, this chooses which of distance and time is read from completionValue
     * and which is computed.
     */
    override val isTimeSplit = historicalInterval.isTimeInterval()

    // Distance and time are derived from the historical split, so setting them has no effect
    override var distance: Double
        get() {
            // Each getter reads the other only in the branch where that one returns
            // completionValue, so they never recurse; a time split with completionValue 60 and
            // pace 0.5 gives speed 2.0 and distance 120.
            return if (isTimeSplit) time * averageSpeed
            else split.completionValue
        }
        set(_) { return  }

    override var time: Double
        get() {
            // A distance split of 400 at pace 0.5 gives time 200.
            return if (isTimeSplit) split.completionValue
            else distance * averagePace
        }
        set(_) {}

    override var elevation = split.elevation

    override val averagePace = split.pace

    /**
     * A zero pace yields 0 instead of dividing by zero, so such a time split reports distance 0.
     */
    override val averageSpeed = if (split.pace != 0.0) 1 / split.pace else 0.0

    override val targetPace = historicalInterval.target.value

    override val slowerTargetPace: Double? = null

    override fun getHeaderDescriptionResId(useMetric: Boolean): Int {
        return R.string.splits_headerInterval
    }

    override fun getIntervalDescription(useMetric: Boolean, displaySpeed: Boolean, context: Context): String {
        return historicalInterval.getTargetDescription(context, useMetric)
    }

    override fun getLevelOfEffortDescription(
        useMetric: Boolean,
        displaySpeed: Boolean,
        context: Context
    ): String {
        return historicalInterval.getLevelOfEffortDescription(context, useMetric)
    }

    override fun convertToExtraSplit() {
        _isExtra = true
    }

    override val shouldRemoveFinalSplits = false

    override val shouldPlayTargetPaceCue = false

    /**
     * Returns the interval target unchanged, so useMetric has no effect.
     */
    override fun getTargetValue(useMetric: Boolean): Double {
        return historicalInterval.target.value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must stay in step with the Parcel constructor.
        dest.writeParcelable(split, flags)
        dest.writeParcelable(historicalInterval, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GuidedWorkoutsHistoricalSplit> {
            override fun createFromParcel(parcel: Parcel): GuidedWorkoutsHistoricalSplit {
                return GuidedWorkoutsHistoricalSplit(parcel)
            }

            override fun newArray(size: Int): Array<GuidedWorkoutsHistoricalSplit?> {
                return arrayOfNulls(size)
            }
        }
    }

}
