package com.ixmevel.callevel.core.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing and manipulating a time measurement
 *
 * Mutability: <br>
 * mutable
 */
public class Time extends Measurement implements Parcelable {
    /**
     * Enum representing the units in which a time can be measured
     */
    public enum TimeUnits {
        /**
         * The factor is milliseconds per unit. getTimeMagnitude divides by it, so the stored
         * magnitude is in milliseconds. For example, 90 MINUTES is 5,400,000.
         */
        MILISECONDS(1, "ms"), SECONDS(1000, "s"), MINUTES(60 * 1000, "min"), HOURS(60 * 60
                * 1000, "hour"), DAYS(60 * 60 * 24 * 1000, "day");

        /**
         * The factor is an int, so no unit may exceed Integer.MAX_VALUE ms, about 24.8 days. DAYS
         * at 86,400,000 fits.
         */
        private int conversionFactor;
        private String serializedString;

        TimeUnits(final int converstionFactor, final String serializedString) {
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
         * Returns null for an unknown string, and also for null input.
         */
        public static TimeUnits deserialize(final String serializedString) {
            for (final TimeUnits tu : TimeUnits.values()) {
                if (tu.serializedString.equals(serializedString)) {
                    return tu;
                }
            }

            return null;
        }
    }

    /**
     * Constructor to create a measurement given a time magnitude
     * and set of units for the magnitude
     * @param magnitude the actual numerical value for the magnitude of
     * the time measurement.
     * @param unit the units in which to save the time measurement
     */
    public Time(final double magnitude, final TimeUnits unit) {
        super(magnitude, unit.getConversionFactor());
    }

    /**
     * Constructor to create a measurement given a time magnitude
     * and set of units for the magnitude
     * @param magnitude the actual numerical value for the magnitude of
     * the time measurement.
     * @param unit the units in which to save the time measurement
     */
    public Time(final long magnitude, final TimeUnits unit) {
        super(magnitude, unit.getConversionFactor());
    }

    /**
     * Mutates this instance in place, and any holder of the same object sees the change. Both
     * operands are in milliseconds, so they sum directly. A null argument throws
     * NullPointerException.
     */
    public void add(final Time time) {
        this.magnitude += time.magnitude;
    }

    /**
     * Uses the split without days, so a 26 h duration renders as "26:00:00".
     */
    public PartitionedTime asPartitionedTime() {
        return new PartitionedTime(this);
    }

    public double getTimeMagnitude(final TimeUnits unit) {
        // Double division keeps fractions: 90,000 ms in MINUTES is 1.5.
        return magnitude / unit.getConversionFactor();
    }

    /**
     * Constructor to deserialize a previously serialized object
     * @param in
     */
    public Time(final Parcel in) {
        super(in);
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
                @Override
                public Time createFromParcel(final Parcel source) {
                    return new Time(source);
                }

                @Override
                public Time[] newArray(final int size) {
                    return new Time[size];
                }
            };

    /**
     * <p>
     * Returns a string formatted as follows: h:mm:ss. Hours are excluded if
     * they evaluate to zero (m:ss).
     * </p>
     */
    @Override
    public String toString() {
        // Seconds are rounded and hours are never rolled into days.
        return this.asPartitionedTime().toString();
    }
}
