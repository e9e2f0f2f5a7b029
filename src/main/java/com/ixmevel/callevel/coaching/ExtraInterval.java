/*
 * Models an open-ended steady-pace interval with no units, split type, trigger, audio cues or pace
 * text. Its length query returns a fixed large constant, and any duration set in seconds is kept
 * only as a Time that is written to and read from a Parcel.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.Collections;
import java.util.List;

public class ExtraInterval extends Interval {


    /**
     * Null until setLength is called; getLength never reads it.
     */
    private Time length;
    
    public ExtraInterval() {
        super(Pace.STEADY);
    }

    @Override
    public double getLength() {

        // A fixed constant that ignores the stored length field.
        return 9.9999E7; 
        
    }

    @Override
    public String getValueString() {
        return toString();
    }

    @Override
    public Enum<?> getUnits() {
        // The units and the split units are null, so callers must handle missing values for this
        // interval.
        return null;
    }

    @Override
    public String getDescription() {
        return "Extra";
    }
    
    @Override
    public String getTimeOrDistanceDescription() {
    	return null;
    }

    @Override
    public SplitUnits getSplitUnits() {
        return null;
    }

    @Override
    protected String serializeUnits() {
        // Serializes units as an empty string because the interval has none.
        return "";
    }  

    @Override
    public AbstractTrigger getTrigger(Context context, Trip currentTrip) {
        // There is no trigger, so nothing signals the end of this interval.
        return null;
    }

    public void setLength(Double seconds) {
        // Unboxing means a null argument throws NullPointerException. The value is stored in
        // seconds, so 90.0 becomes a 90-second Time.
        length = new Time(seconds.doubleValue(), Time.TimeUnits.SECONDS);
    }
    
    @Override
    protected List<Integer> getResIds(boolean isFirstSplit, boolean isLastSplit, boolean useMetric, Header header) {
        // Not implemented for this trigger
        return Collections.emptyList();
    }


    @Override
	public String getPaceDescription(boolean useMetric) {
		return "";
	}

	/*
     * Parcelable implementation
     */
    private ExtraInterval(Parcel in) {
        super(in);
        // May read back null when setLength was never called, since writeParcelable records a null
        // value.
        length = in.readParcelable(Time.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(length, flags);
    }

    public static final Parcelable.Creator<ExtraInterval> CREATOR
            = new Parcelable.Creator<ExtraInterval>() {
        public ExtraInterval createFromParcel(Parcel in) {
            return new ExtraInterval(in);
        }

        public ExtraInterval[] newArray(int size) {
            return new ExtraInterval[size];
        }
    };
}
