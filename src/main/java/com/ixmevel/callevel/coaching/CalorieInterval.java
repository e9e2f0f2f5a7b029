/*
 * Models a workout interval measured in calories, always at steady pace, whose end is detected by
 * a CalorieTrigger. The Calorie value supplies the length, the units and the displayed value.
 * Several text and split queries return null, and no audio resource ids are produced. The trigger
 * is built on the first request and reused afterwards, and the calories are written to a Parcel
 * after the base Interval fields.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.audiocue.trigger.CalorieTrigger;
import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.Collections;
import java.util.List;

public class CalorieInterval extends Interval {

    /**
     * Set once by each constructor; every length, unit, text and trigger query reads from it.
     */
    private final Calorie calories;
        
    public CalorieInterval(Calorie calories) {
        super(Pace.STEADY);
        this.calories = calories;
    }
    
    @Override
    public double getLength() {
        return calories.getMagnitude();
    }

    @Override
    public Enum<Calorie.CalorieUnits> getUnits() {
        return calories.getUnits();
    }

    @Override
    public String getDescription() {
        // Returns null, so callers that show descriptions must handle a missing value for calorie
        // intervals.
        return null;
    }

    @Override
    public String getValueString() {
    	// Formats using the inherited context field rather than a parameter.
    	return calories.toString(context);
    }
    
    @Override
    public String getTimeOrDistanceDescription() {
        return null;    // not supported
    }
    
    @Override
    public SplitUnits getSplitUnits() {
        return null;    // not supported
    }
    
    @Override
    protected String serializeUnits() {
        return calories.getUnits().getSerializedString();
    }
    
    @Override
    public AbstractTrigger getTrigger(Context context, Trip currentTrip) {
        // Built lazily and cached, so later calls return the same trigger even when a different
        // trip is passed, and the fun-cue flag is read only on the first call.
        if (trigger == null) {
            trigger = new CalorieTrigger(context, calories, currentTrip.isAllowFunCues());
        }
        
        return trigger;
    }

    @Override
    protected List<Integer> getResIds(boolean isFirstSplit, boolean isLastSplit, boolean useMetric, Header header) {
        // Not implemented for this trigger
        return Collections.emptyList();
    }

    /*
     * Parcelable implementation
     */
    private CalorieInterval(Parcel in) {
        // Reads mirror writeToParcel exactly: base Interval fields first, then the Calorie
        // parcelable.
        super(in);
        calories = in.readParcelable(Calorie.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(calories, flags);
    }

    public static final Parcelable.Creator<CalorieInterval> CREATOR
            = new Parcelable.Creator<CalorieInterval>() {
        public CalorieInterval createFromParcel(Parcel in) {
            return new CalorieInterval(in);
        }

        public CalorieInterval[] newArray(int size) {
            return new CalorieInterval[size];
        }
    };
}
