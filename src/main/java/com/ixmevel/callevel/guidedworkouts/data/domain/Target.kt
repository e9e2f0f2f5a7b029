/*
 * Holds one workout target amount with the unit it is stored in and the unit it is shown in, and
 * turns it into display text. getTargetString picks a Time or Distance rendering from displayUnit
 * alone. writeToParcel and the Parcel constructor, reached through CREATOR, must keep the same
 * field order so the object can be passed between Android components.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time

data class Target(val value: Double, val valueUnit: TargetValueUnit, val displayUnit: TargetDisplayUnit): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them: the double, then valueUnit,
     * then displayUnit; changing the order on either side makes the fields read back wrong.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readParcelable<TargetValueUnit>(Target::class.java.classLoader) as TargetValueUnit,
        source.readParcelable<TargetDisplayUnit>(Target::class.java.classLoader) as TargetDisplayUnit
    )

    /**
     * valueUnit is not read here: time display units treat value as seconds and distance units
     * treat it as meters, so a value of 90 with Minutes is formatted from 90 seconds.
     */
    fun getTargetString(context: Context, useMetric: Boolean): String {
        return when (displayUnit)  {
            // Wraps value as seconds, asks Time for its magnitude in hours, then formats a new
            // Time in hours.
            TargetDisplayUnit.Hours ->  Time(Time(value, Time.TimeUnits.SECONDS).getTimeMagnitude(Time.TimeUnits.HOURS), Time.TimeUnits.HOURS).toString()
            TargetDisplayUnit.Minutes -> Time(Time(value, Time.TimeUnits.SECONDS).getTimeMagnitude(Time.TimeUnits.MINUTES), Time.TimeUnits.MINUTES).toString()
            TargetDisplayUnit.Seconds -> Time(value, Time.TimeUnits.SECONDS).toString()
            TargetDisplayUnit.Kilometers -> Distance(value, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.KILOMETERS, context)
            TargetDisplayUnit.Meters -> Distance(value, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.METERS, context)
            TargetDisplayUnit.Miles -> Distance(value, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.MILES, context)
            // Follows the caller's metric flag: metric shows meters, otherwise miles; kilometers
            // never appear in this branch.
            TargetDisplayUnit.UserSettings -> {
                if (useMetric) {
                    Distance(value, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.METERS, context)
                } else {
                    Distance(value, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.MILES, context)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(source: Parcel): Target {
            return Target(source)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
        dest.writeParcelable(valueUnit, flags)
        dest.writeParcelable(displayUnit, flags)
    }
}
