/*
 * Defines a fixed five-minute cooldown as a slow-paced time interval, labelled from a string
 * resource. It adds no fields, so TimeInterval does all the parcelling.
 */
package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.pro.R;

public class CooldownInterval extends TimeInterval {
    /**
     * A single static Time instance is passed to every CooldownInterval.
     */
    private static final Time length = new Time(5L, Time.TimeUnits.MINUTES);

    public CooldownInterval(){
        super(length,Time.TimeUnits.MINUTES, Pace.SLOW);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.splits_cooldown);
    }
    
    @Override
    public String getValueString() {
        // The value text and the time-or-distance text both come from the inherited toString().
        return toString();
    }
    
    @Override
    public String getTimeOrDistanceDescription() {
    	return toString();
    }

    /*
     * Parcelable implementation
     */
    private CooldownInterval(Parcel out) {
        // No writeToParcel override is needed because all state lives in TimeInterval.
        super(out);
    }

    public static final Parcelable.Creator<CooldownInterval> CREATOR
            = new Parcelable.Creator<CooldownInterval>() {
        public CooldownInterval createFromParcel(Parcel in) {
            return new CooldownInterval(in);
        }

        public CooldownInterval[] newArray(int size) {
            return new CooldownInterval[size];
        }
    };
}
