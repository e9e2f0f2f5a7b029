/*
 * Holds one effort target and turns it into display text, and can be passed through an Android
 * Parcel. getLevelOfEffortString branches on type: Description returns the free text, Effort
 * prints whole-number bounds against max, and Pace converts the stored bounds from seconds per
 * meter into the unit chosen by displayUnit (or by the caller's metric flag) before formatting
 * them. writeToParcel and createFromParcel share one field order, and each nullable Double is
 * preceded by an int flag. A change to either method must be mirrored in the other.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.training.PaceUtils

/**
 * lowRange and highRange are passed to PaceUtils.fromSecondsPerMeter in the Pace branch, so for
 * that type they are read as seconds per meter.
 */
data class LevelOfEffort(
    val type: LevelOfEffortType,
    val description: String?,
    val lowRange: Double?,
    val highRange: Double?,
    val max: Double?,
    val displayUnit: LevelOfEffortDisplayUnit?,
) : Parcelable {

    /**
     * useMetric is read only when type is Pace and displayUnit is UserSettings; every other branch
     * ignores it.
     */
    fun getLevelOfEffortString(context: Context, useMetric: Boolean): String {
        return when(type) {
            LevelOfEffortType.Description -> {
                // A null description gives an empty string rather than null.
                description ?: ""
            }
            LevelOfEffortType.Effort -> {
                // Equal bounds, including both null, give the single-value text. Nulls print as 0,
                // and toInt drops the fraction, so lowRange 7.9 with max 10.0 shows "7" and "10".
                if (lowRange == highRange) {
                    context.getString(R.string.level_of_effort, (lowRange ?: 0.0).toInt().toString(), (max ?: 0.0).toInt().toString())
                } else {
                    context.getString(R.string.level_of_effort_range, (lowRange ?: 0.0).toInt().toString(), (highRange ?: 0.0).toInt().toString(), (max ?: 0.0).toInt().toString())
                }
            }
            LevelOfEffortType.Pace -> {
                var lowVal: Double? = lowRange
                var highVal: Double? = highRange
                // If displayUnit is null, none of the branches below runs, so this label is kept
                // and lowVal and highVal stay as the unconverted bounds.
                var displayUnit: String = context.getString(R.string.global_second_per_m)

                if (this.displayUnit == LevelOfEffortDisplayUnit.MinutesPerKilometer) {
                    displayUnit = context.getString(R.string.global_min_per_km)
                    lowVal = PaceUtils.fromSecondsPerMeter(lowRange ?: 0.0, Distance.DistanceUnits.KILOMETERS, Time.TimeUnits.MINUTES)
                    highVal = PaceUtils.fromSecondsPerMeter(highRange ?: 0.0, Distance.DistanceUnits.KILOMETERS, Time.TimeUnits.MINUTES)
                } else if (this.displayUnit == LevelOfEffortDisplayUnit.MinutesPerMile) {
                    displayUnit = context.getString(R.string.global_min_per_mi)
                    lowVal = PaceUtils.fromSecondsPerMeter(lowRange ?: 0.0, Distance.DistanceUnits.MILES, Time.TimeUnits.MINUTES)
                    highVal = PaceUtils.fromSecondsPerMeter(highRange ?: 0.0, Distance.DistanceUnits.MILES, Time.TimeUnits.MINUTES)
                } else if (this.displayUnit == LevelOfEffortDisplayUnit.SecondsPerMeter) {
                    displayUnit = context.getString(R.string.global_second_per_m)
                    lowVal = PaceUtils.fromSecondsPerMeter(lowRange ?: 0.0, Distance.DistanceUnits.METERS, Time.TimeUnits.SECONDS)
                    highVal = PaceUtils.fromSecondsPerMeter(highRange ?: 0.0, Distance.DistanceUnits.METERS, Time.TimeUnits.SECONDS)
                } else if (this.displayUnit == LevelOfEffortDisplayUnit.UserSettings) {
                    val usingMetric: Boolean = useMetric
                    val distUnit = if (usingMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

                    displayUnit = if (usingMetric) context.getString(R.string.global_min_per_km) else context.getString(R.string.global_min_per_mi)
                    lowVal = PaceUtils.fromSecondsPerMeter(lowRange ?: 0.0, distUnit, Time.TimeUnits.MINUTES)
                    highVal = PaceUtils.fromSecondsPerMeter(highRange ?: 0.0, distUnit, Time.TimeUnits.MINUTES)
                }

                // The test compares the raw bounds rather than the converted ones, so one value or
                // a range is chosen the same way in every unit.
                if (lowRange == highRange) {
                    // "%.2f" uses the default locale, so the decimal separator follows the device
                    // language.
                    context.getString(R.string.level_of_effort_pace, String.format("%.2f", lowVal), displayUnit)
                } else {
                    context.getString(R.string.level_of_effort_pace_range, String.format("%.2f", lowVal), String.format("%.2f", highVal), displayUnit)
                }
            }
        }
    }

    /**
     * Writes in this order: type, description, lowRange, highRange, max, displayUnit.
     * createFromParcel reads the same order back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(type, flags)
        parcel.writeString(description)
        // Flag 0 means null and nothing follows. Flag 1 means a double follows. The same scheme is
        // used for highRange and max.
        if (lowRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lowRange)
        }
        if (highRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(highRange)
        }
        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(max)
        }
        // A null displayUnit is written as the parcel's null marker and read back as null.
        parcel.writeParcelable(displayUnit, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LevelOfEffort> {
        override fun createFromParcel(parcel: Parcel): LevelOfEffort {
            return LevelOfEffort(
                parcel.readParcelable(LevelOfEffort::class.java.classLoader)!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readParcelable(LevelOfEffort::class.java.classLoader)
            )
        }

        /**
         * Parcelable array factory; slots start as null.
         */
        override fun newArray(size: Int): Array<LevelOfEffort?> {
            return arrayOfNulls(size)
        }
    }
}
