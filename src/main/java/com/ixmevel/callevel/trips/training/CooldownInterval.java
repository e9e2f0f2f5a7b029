package com.ixmevel.callevel.trips.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.R;

/**
 * The CooldownInterval class for running sessions
 */
public class CooldownInterval extends TimeInterval {

    /**
     * Every cooldown has the same fixed length of five minutes.
     */
    private static final Time length = new Time(5, Time.TimeUnits.MINUTES);

    /**
     * Creates the Parcelable.Creator instance for this class
     */
    public static final Parcelable.Creator<CooldownInterval> CREATOR = new Parcelable.Creator<CooldownInterval>() {
        /**
         * Creates the interval during parceling.
         * @param in the parcel holding the interval
         * @return the constructed interval
         */
        @Override
        public CooldownInterval createFromParcel(Parcel in) {
            return new CooldownInterval(in);
        }

        @Override
        public CooldownInterval[] newArray(int size) {
            return new CooldownInterval[size];
        }
    };

    /**
     * Creates the lap with the parameters for training splits.
     */
    public CooldownInterval() {
        // The length is five minutes at the SLOW pace.
        super(length, Time.TimeUnits.MINUTES, IntervalPace.SLOW);
    }

    /**
     * @param in the parcel containing this object's serialized data
     */
    private CooldownInterval(final Parcel in) {
        // All state is restored by TimeInterval, and this class writes no fields of its own.
        super(in);

    }

    @Override
    public String getDescription() {
        return context.getString(R.string.splits_cooldown);
    }

    @Override
    public String getTimeOrDistanceDescription() {
        // The description and the value string are both the interval's toString.
        return this.toString();
    }

    @Override
    public String getValueString() {
        return toString();
    }
}
