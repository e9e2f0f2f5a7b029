/*
 * Describes a workout interval measured in calories rather than time or distance, and passes it
 * between components through Android's Parcel mechanism. The calorie amount is written after the
 * parent's fields and read back in the same order by the private constructor that CREATOR calls.
 * Its value string, units and length all come from that amount. getTrigger lazily builds a
 * CalorieTrigger that waits for that many calories.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.CalorieTrigger;

import java.util.Collections;
import java.util.List;

public class CalorieInterval extends Interval_Old implements Parcelable {
    private final Calorie calories;

    public CalorieInterval(final Calorie calories) {
        // Calorie intervals always use the steady pace.
        super(IntervalPace.STEADY);
        this.calories = calories;
    }

    private CalorieInterval(Parcel in) {
        super(in);
        // Must mirror writeToParcel: parent fields first, then the calorie amount.
        this.calories = in.readParcelable(Calorie.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest,  int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.calories, flags);
    }

    public static final Parcelable.Creator<CalorieInterval> CREATOR = new Parcelable.Creator<CalorieInterval>() {
        public CalorieInterval createFromParcel(Parcel source) {
            return new CalorieInterval(source);
        }

        public CalorieInterval[] newArray(int size) {
            return new CalorieInterval[size];
        }
    };

    @Override
    protected List<Integer> getResIds(boolean allow24Hour, boolean useClockFormat, boolean cueFullPace, boolean hasGoal, Interval_Old.Header header) {
        // This interval contributes no audio resources.
        return Collections.emptyList();
    }

    @Override
    public SplitUnits getSplitUnits() {
        return null;
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getValueString() {
        // Formatted with the inherited context field, not a parameter.
        return calories.toString(context);
    }

    @Override
    public Enum<Calorie.CalorieUnits> getUnits() {
        return calories.getUnits();
    }

    @Override
    protected String serializeUnits() {
        return calories.getUnits().getSerializedString();
    }

    @Override
    public double getLength() {
        // Length is the raw magnitude, for example 200 for a 200-calorie interval, with no unit
        // conversion.
        return calories.getMagnitude();
    }

    @Override
    public AbstractTrigger getTrigger(final Context context) {
        // Built once and cached in the inherited field, so later calls return the same trigger
        // even when given a different context.
        if(trigger == null) {
            trigger = new CalorieTrigger(context, calories);
        }
        return trigger;
    }
}
