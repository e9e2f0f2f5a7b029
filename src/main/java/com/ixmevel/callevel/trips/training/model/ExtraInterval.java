/*
 * Represents an open-ended extra interval at steady pace. It has no audio cues, no trigger and no
 * split units, and it reports a fixed, very large length. An optional time length can be set later
 * and is carried through parcels, but the other methods shown do not read it.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;

import java.util.Collections;
import java.util.List;

public class ExtraInterval extends Interval_Old implements Parcelable {
    /**
     * Set only through the setters or from a parcel; it is null until then.
     */
    private Time length;

    public ExtraInterval() {
        super(IntervalPace.STEADY);
    }

    private ExtraInterval(Parcel in) {
        super(in);
        length = in.readParcelable(Time.class.getClassLoader());
    }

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

    @Override
    public String getDescription() {
        return "Extra";
    }

    @Override
    public double getLength() {
        // A fixed constant used whatever `length` holds, so this interval does not end on length
        // in normal use.
        return 9.9999E07;
    }

    @Override
    protected List<Integer> getResIds(boolean prevIsPauseInterval,
                                      boolean spelledDistance,
                                      boolean isKilometers,
                                      boolean alwaysReadAdditionalCues,
                                      Interval_Old.Header header) {
        // An empty list, so nothing is spoken for this interval.
        return Collections.emptyList();
    }

    /**
     * Null split units; callers must handle null here, as they must for the trigger and the units.
     */
    @Override
    public Interval_Old.SplitUnits getSplitUnits() {
        return null;
    }

    @Override
    public String getPaceDescription(boolean isMetric,
                                     boolean isKm,
                                     Context context) {
        return "";
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return null;
    }

    @Override
    public AbstractTrigger getTrigger(Context context) {
        // No trigger, so nothing ends this interval by distance or time.
        return null;
    }

    @Override
    public Enum<?> getUnits() {
        return null;
    }

    @Override
    public String getValue() {
        // Uses the inherited `context`, which must be set first.
        return context.getString(R.string.weight_placeholder);
    }

    @Override
    public String getValueString() {
        return this.toString();
    }

    @Override
    protected String serializeUnits() {
        return "";
    }

    public void setLength(Time length) {
        this.length = length;
    }

    /**
     * The number is taken as seconds, so 90.0 becomes a 90-second length.
     */
    public void setLength(Double duration) {
        this.length = new Time(duration, Time.TimeUnits.SECONDS);
    }

    /**
     * The length is written after the parent's state, in the order the `Parcel` constructor reads
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(length, flags);
    }
}
