/*
 * Defines a fixed cooldown step for a workout: a five-minute interval at slow pace. It gets all
 * timing from its time-based parent class and only adds a localized title and parcel support.
 */
package com.ixmevel.callevel.trips.training.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.R;

public class CooldownInterval extends TimeInterval implements Parcelable {
    /**
     * Shared by every instance; each cooldown is five minutes long.
     */
    private static final Time length = new Time(5L, Time.TimeUnits.MINUTES);

    public CooldownInterval() {
        super(length, Time.TimeUnits.MINUTES, IntervalPace.SLOW);
    }

    /**
     * Restores the state written by the parent class; no fields of its own are added.
     */
    private CooldownInterval(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CooldownInterval> CREATOR = new Parcelable.Creator<CooldownInterval>() {
        @Override
        public CooldownInterval createFromParcel(Parcel in) {
            return new CooldownInterval(in);
        }

        @Override
        public CooldownInterval[] newArray(int size) {
            return new CooldownInterval[size];
        }
    };

    @Override
    public String getDescription() {
        // Uses the `context` field inherited from the parent, which must be set before this is
        // called.
        return context.getString(R.string.splits_cooldown);
    }

    @Override
    public String getValueString() {
        return this.toString();
    }
}
