package com.ixmevel.callevel.uom;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Measurement;

/**
 * Functionality for representing time. Times are always normalized to
 * a single time unit: milliseconds.
 */
public class Time extends Measurement implements Parcelable {
    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel in) {
            return new Time(in);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };

    public enum TimeUnits {
        MILISECONDS(1, "ms"),
        SECONDS(1000, "s"),
        MINUTES(60000, "min"),
        HOURS(3600000, "hour");

        private int conversionFactor;
        private String serializedString;

        TimeUnits(int converstionFactor, String serializedString) {
            this.conversionFactor = converstionFactor;
            this.serializedString = serializedString;
        }

        public int getConversionFactor() {
            return this.conversionFactor;
        }

        public String serialize() {
            return this.serializedString;
        }
        /**
         * Returns null when no unit matches the string.
         */
        public static TimeUnits deserialize(String serializedString) {
            for(TimeUnits t : TimeUnits.values()) {
                if(t.serializedString.equals(serializedString)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Constructor given a magnitude and units
     */
    public Time(long magnitude, TimeUnits units) {
        // The value passed to super is the unit's factor to milliseconds, per the trailing
        // comment.
        super(magnitude, units.conversionFactor);    //Always store everything in units of ms.
    }

    /**
     * Constructor given a magnitude and units
     */
    public Time(double magnitude, TimeUnits units) {
        super(magnitude, units.conversionFactor);    //Always store everything in units of ms.
    }

    /**
     * Constructor based off of parcelable
     */
    public Time(Parcel in) {
        super(in);
    }

    public double getTimeMagnitude(TimeUnits units) {
        // 90000 ms asked for in MINUTES gives 90000 / 60000 = 1.5.
        return this.magnitude / units.conversionFactor;
    }

    /**
     * Partitions this time into hours, minutes and seconds.
     */
    public PartitionedTime asPartitionedTime() {
        // Uses the constructor without days, so hours can exceed 23.
        return new PartitionedTime(this);
    }

    /**
     * Direct mutation of this time object by adding another to it.
     */
    public void add(Time t) {
        // Mutates this instance; t is left unchanged.
        this.magnitude += t.magnitude;
    }

    /**
     * String formatting of this object is delegated to the PartitionedTime class.
     */
    @Override
    public String toString() {
        return this.asPartitionedTime().toString();
    }
}
