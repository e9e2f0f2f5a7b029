/*
 * Builds a fixed five-minute, slow-pace time interval. Its description, value and duration texts
 * all show the same localized warmup label instead of the length.
 */
package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.pro.R;

public class WarmupInterval extends TimeInterval {

    public static final Parcelable.Creator<WarmupInterval> CREATOR = new Parcelable.Creator<WarmupInterval>() {
        @SuppressWarnings("unchecked")
        public WarmupInterval createFromParcel(Parcel pc) {
            return new WarmupInterval(pc);
        }

        public WarmupInterval[] newArray(int size) {
            return new WarmupInterval[size];
        }
    };
    /**
     * Static and shared by every instance.
     */
    private static final Time length = new Time(5, Time.TimeUnits.MINUTES);

    public WarmupInterval() {
        super(length, Time.TimeUnits.MINUTES, Pace.SLOW);
    }

    @SuppressWarnings("unchecked")
    private WarmupInterval(Parcel in) {
        // Only the parcel fields inherited from TimeInterval are read.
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

    @Override
    public String toString() {
        // The context is inherited from the interval superclass.
        return context.getString(R.string.splits_warmup);
    }
}
