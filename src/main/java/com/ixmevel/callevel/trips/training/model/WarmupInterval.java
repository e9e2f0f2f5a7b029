/*
 * A fixed five-minute warmup interval at slow pace. Its description and value text are the
 * localized warmup label, not the time.
 */
package com.ixmevel.callevel.trips.training.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.R;

public class WarmupInterval extends TimeInterval implements Parcelable {
    /**
     * Shared by every instance; a warmup read from a Parcel gets its length from the Parcel
     * through TimeInterval instead.
     */
    private static final Time length = new Time(5L, Time.TimeUnits.MINUTES);

    public WarmupInterval() {
        super(length, Time.TimeUnits.MINUTES, IntervalPace.SLOW);
    }

    private WarmupInterval(Parcel in) {
        super(in);
    }

    @Override
    public String getDescription() {
        return toString();
    }

    @Override
    public String getValueString() {
        return toString();
    }

    @Override
    public String toString() {
        // Read through the context inherited via TimeInterval; getDescription and getValueString
        // both return this label.
        return context.getString(R.string.splits_warmup);
    }

    public static final Parcelable.Creator<WarmupInterval> CREATOR = new Parcelable.Creator<WarmupInterval>() {

        @Override
        public WarmupInterval[] newArray(int size) {
            return new WarmupInterval[size];
        }

        @Override
        public WarmupInterval createFromParcel(Parcel in) {
            return new WarmupInterval(in);
        }
    };
}
