package com.ixmevel.callevel.trips.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.training.model.CooldownInterval
import com.ixmevel.callevel.trips.training.model.ExtraInterval
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.WarmupInterval

/**
 * One split of a trip: the distance (meters), time (seconds) and elevation gained in it, and the
 * points it spans. A workout split also carries its training interval; a plain split is one km or
 * one mile.
 */
open class Split @JvmOverloads constructor(
    open var distance: Double = 0.0,
    open var time: Double = 0.0,
    open var elevation: Double = 0.0,
    var timeAtLastPoint: Double = 0.0,
    var trainingInterval: Interval_Old? = null,
    var lastPointIndex: Int = 0,
    var firstPointIndex: Int = 0,
    private val warmup: Boolean = false,
    private val cooldown: Boolean = false
) : Parcelable {

    private var extra = false

    /** Seconds per meter; 0 while the split has no distance. */
    open val averagePace: Double
        get() = if (distance > 0) time / distance else 0.0

    /** Meters per second; 0 while the split has no time. */
    open val averageSpeed: Double
        get() = if (time > 0) distance / time else 0.0

    /** The Java callers' form of [averagePace]. */
    fun averagePace(): Double = averagePace

    /** The Java callers' form of [averageSpeed]. */
    fun averageSpeed(): Double = averageSpeed

    open val isExtra: Boolean
        get() = extra || trainingInterval is ExtraInterval

    open val isTimeSplit: Boolean
        get() = trainingInterval?.isTimeInterval ?: false

    open val targetPace: Double?
        get() = trainingInterval?.targetPace?.orNull()

    open val slowerTargetPace: Double?
        get() = trainingInterval?.slowerTargetPace?.orNull()

    /** Only the final km or mile split of a plain trip is dropped when it is tiny; workout splits are kept. */
    open val shouldRemoveFinalSplits: Boolean
        get() = trainingInterval == null

    open val shouldPlayTargetPaceCue: Boolean
        get() = targetPace != null

    fun isWarmup(): Boolean = warmup || trainingInterval is WarmupInterval

    fun isCooldown(): Boolean = cooldown || trainingInterval is CooldownInterval

    open fun convertToExtraSplit() {
        extra = true
    }

    /** The length of the split's interval, or a km or a mile for a plain split. */
    open fun getTargetValue(useMetric: Boolean): Double =
        trainingInterval?.getTargetValue(useMetric) ?: if (useMetric) METERS_PER_KM else METERS_PER_MILE

    open fun getHeaderDescriptionResId(useMetric: Boolean): Int = when {
        trainingInterval != null -> R.string.splits_headerInterval
        useMetric -> R.string.splits_headerKilometer
        else -> R.string.splits_headerMile
    }

    open fun getIntervalDescription(useMetric: Boolean, displaySpeed: Boolean, context: Context): String =
        trainingInterval?.description.orEmpty()

    open fun getLevelOfEffortDescription(useMetric: Boolean, displaySpeed: Boolean, context: Context): String? =
        trainingInterval?.getPaceDescription(useMetric, displaySpeed, context)

    protected constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable(Interval_Old::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
        extra = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(distance)
        dest.writeDouble(time)
        dest.writeDouble(elevation)
        dest.writeDouble(timeAtLastPoint)
        dest.writeParcelable(trainingInterval, flags)
        dest.writeInt(lastPointIndex)
        dest.writeInt(firstPointIndex)
        dest.writeByte(if (warmup) 1 else 0)
        dest.writeByte(if (cooldown) 1 else 0)
        dest.writeByte(if (extra) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val METERS_PER_KM = 1000.0
        private const val METERS_PER_MILE = 1609.344

        @JvmField
        val CREATOR = object : Parcelable.Creator<Split> {
            override fun createFromParcel(parcel: Parcel): Split = Split(parcel)

            override fun newArray(size: Int): Array<Split?> = arrayOfNulls(size)
        }
    }
}
