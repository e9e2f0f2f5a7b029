/*
 * A fixed five-minute TimeInterval with SLOW pace and no target pace. Its description, time text
 * and value string all resolve to the localized warmup label. No fields are added, so the parcel
 * round trip relies on the superclass layout alone.
 */
package com.ixmevel.callevel.trips.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.R;

/**
 * Special Interval only for use at the beginning of a workout
 */
public class WarmupInterval extends TimeInterval {

    /**
     * Static, so every warmup shares the same Time instance.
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
    public String getTimeOrDistanceDescription() {
        return toString();
    }

    @Override
    public String getValueString() {
        return toString();
    }

    /**
     * The three display overrides above route here, so the same label appears wherever the
     * interval is shown.
     */
    @Override
    public String toString() {
        return context.getString(R.string.splits_warmup);
    }

    public static final Parcelable.Creator<WarmupInterval> CREATOR = new Parcelable.Creator<WarmupInterval>() {
        @Override
        public WarmupInterval createFromParcel(Parcel in) {
            return new WarmupInterval(in);
        }

        @Override
        public WarmupInterval[] newArray(int size) {
            return new WarmupInterval[size];
        }
    };
    
}
