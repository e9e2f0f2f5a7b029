/*
 * Describes an open-ended steady-pace interval that has no trigger, no units, no split units and
 * no spoken resource ids. Its stored length is a time, set in seconds through setLength or
 * restored from a parcel, yet getLength reports a fixed constant rather than that time. Parceling
 * writes the superclass state followed by the length.
 */
package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;

import java.util.Collections;
import java.util.List;

/**
 * The ExtraInterval class for running sessions
 */
public class ExtraInterval extends Interval {
    /**
     * Stays null after the no-arg constructor until setLength is called.
     */
    private Time length;

    /**
     * Creates the Parcelable.Creator instance for this class
     */
    public static final Parcelable.Creator<ExtraInterval> CREATOR = new Parcelable.Creator<ExtraInterval>() {
        @Override
        public ExtraInterval createFromParcel(Parcel in) {
            return new ExtraInterval(in);
        }

        @Override
        public ExtraInterval[] newArray(int size) {
            return new ExtraInterval[size];
        }
    };

    /**
     * @param in the parcel containing this object's serialized data
     */
    private ExtraInterval(final Parcel in) {
        super(in);

        ClassLoader classLoader = Time.class.getClassLoader();
        // Read after the superclass fields, matching the order in writeToParcel.
        length = in.readParcelable(classLoader);
    }

    public ExtraInterval() {
        super(IntervalPace.STEADY);
    }

    public void setLength(Double timeInSeconds) {
        // E.g. 90.0 becomes a Time of 90 seconds.
        this.length = new Time(timeInSeconds, Time.TimeUnits.SECONDS);
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return null;
    }

    @Override
    public double getLength() {
        // A fixed constant, independent of the stored length field.
        return 9.9999E07;
    }

    @Override
    protected List<Integer> getResIds(final boolean completedWorkout, final boolean includeNoise, final boolean metricUnits, final Header header) {
        return Collections.emptyList();
    }

    @Override
    public String getValueString() {
        return this.toString();
    }

    @Override
    protected String serializeUnits() {
        // Serializes with no units token.
        return "";
    }

    @Override
    public String getPaceDescription(final boolean isMetric, final Context context) {
        return "";
    }

    @Override
    public AbstractTrigger getTrigger(final Context context, final boolean metricUnits) {
        // Returns no trigger, unlike the distance and calorie intervals.
        return null;
    }

    @Override
    public SplitUnits getSplitUnits() {
        return null;
    }

    @Override
    public Enum<?> getUnits() {
        return null;
    }

    @Override
    public String getDescription() {
        // A fixed, unlocalized label, unlike the string resources used by the cooldown interval.
        return "Extra";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the superclass state so the parcel constructor reads it back in order.
        dest.writeParcelable(length, flags);
    }
}
