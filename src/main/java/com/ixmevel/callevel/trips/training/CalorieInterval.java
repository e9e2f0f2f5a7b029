/*
 * Represents a steady-pace workout interval whose size is an amount of calories rather than a time
 * or a distance. Its length and units come straight from the held Calorie, and its trigger is a
 * CalorieTrigger that is built on the first request and then reused. It gives no description, no
 * spoken resource ids and no split units. Parceling writes the superclass state first and the
 * Calorie after it, and the private parcel constructor reads them back in that same order.
 */
package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.CalorieTrigger;

import java.util.Collections;
import java.util.List;

/**
 * The CalorieInterval class for running sessions
 */
public class CalorieInterval extends Interval {

    /**
     * Represents this Interval's magnitude.
     */
    private final Calorie calories;

    /**
     * Creates the Parcelable.Creator instance for this class
     */
    public static final Parcelable.Creator<CalorieInterval> CREATOR = new Parcelable.Creator<CalorieInterval>() {
        @Override
        public CalorieInterval createFromParcel(Parcel in) {
            return new CalorieInterval(in);
        }

        @Override
        public CalorieInterval[] newArray(int size) {
            return new CalorieInterval[size];
        }
    };

    /**
     * Private constructor for use by the Parcelable.Creator
     *
     * @param in the parcel containing this object's serialized data
     */
    private CalorieInterval(final Parcel in) {
        // Superclass fields must be read first because writeToParcel writes them before the
        // Calorie.
        super(in);

        ClassLoader classLoader = Calorie.class.getClassLoader();
        // The Calorie is restored with its own class loader so the parcel can rebuild that type.
        calories = in.readParcelable(classLoader);
    }

    /**
     * Constructor that creates a calorie lap.
     *
     * @param calories The number of calories that should be burned.
     */
    public CalorieInterval(Calorie calories) {
        // Calorie intervals always use the steady pace kind.
        super(IntervalPace.STEADY);
        this.calories = calories;
    }

    @Override
    public String getTimeOrDistanceDescription() {
        // No textual description is produced; callers receive null here and from getDescription.
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    protected List<Integer> getResIds(final boolean completedWorkout, final boolean includeNoise, final boolean metricUnits, final Header header) {
        // Calorie intervals add no spoken resource ids to an audio cue.
        return Collections.emptyList();
    }

    @Override
    public String getValueString() {
        // Formats the calories with the context held by the superclass.
        return calories.toString(context);
    }

    @Override
    protected String serializeUnits() {
        return calories.getUnits().getSerializedString();
    }


    @Override
    public AbstractTrigger getTrigger(final Context context, final boolean metricUnits) {
        // Built once and cached, so later calls ignore their context and metric arguments.
        if (this.trigger == null) {
            this.trigger = new CalorieTrigger(context, calories, metricUnits);
        }

        return trigger;
    }

    @Override
    public SplitUnits getSplitUnits() {
        return null;
    }

    @Override
    public double getLength() {
        // The length is the raw calorie magnitude in the Calorie's own units.
        return calories.getMagnitude();
    }

    @Override
    public Enum<Calorie.CalorieUnits> getUnits() {
        return calories.getUnits();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the superclass state to match the read order in the parcel constructor.
        dest.writeParcelable(this.calories, flags);
    }
}
