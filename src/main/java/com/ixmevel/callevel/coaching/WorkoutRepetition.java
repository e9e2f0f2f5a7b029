package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.extensions.ExtensionsKt;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutRepetition implements Parcelable {

    /*================================================================================================================*
     * public properties
     *================================================================================================================*/

    //@formatter:off
    public static final Parcelable.Creator<WorkoutRepetition> CREATOR
            = new Parcelable.Creator<WorkoutRepetition>() {
        @Override
        public WorkoutRepetition createFromParcel(Parcel in) {
            return new WorkoutRepetition(in);
        }

        @Override
        public WorkoutRepetition[] newArray(int size) {
            return new WorkoutRepetition[size];
        }
    };
    //@formatter:on

    /*================================================================================================================*
     * private properties
     *================================================================================================================*/

    /** The number of times to perform an interval or group of intervals. */
    private int repetitions;

    /*================================================================================================================*
     * constructors
     *================================================================================================================*/

    /**
     * Instantiates a new WorkoutRepeat value representing the number of repetitions.
     *
     * @param repetitions the number of times to repeat the workout
     */
    public WorkoutRepetition(int repetitions) {
        super();
        // No range check is made. Workout.run() treats n > 0 as n extra passes, so 3 runs the
        // interval list four times, and 0 runs it once.
        this.repetitions = repetitions;
    }

    public WorkoutRepetition(Parcel in) {
        this.repetitions = in.readInt();
    }

    /*================================================================================================================*
     * public methods: external api
     *================================================================================================================*/

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the number of times to repeat the workout
     *
     * @return the number of repetitions
     */
    public int getRepetitions() {
        return this.repetitions;
    }

    /*================================================================================================================*
     * package level methods
     *================================================================================================================*/

    /**
     * Retrieves all of the valid repetition values, using
     * {@link #WorkoutRepetition(int)}.
     *
     * @return Everything from -1 to 100
     */
    public static List<WorkoutRepetition> getAllPossibleValues() {
        List<WorkoutRepetition> values = new ArrayList<>();

        // -1 means repeat until stopped, because Workout.run() never reaches a last pass. The list
        // holds 102 values: -1, then 0 through 100.
        values.add(new WorkoutRepetition(-1));
        for (int i = 0; i <= 100; i++) {
            values.add(new WorkoutRepetition(i));
        }

        return values;
    }

    /**
     * Obtains the localized string equivalent of the number of repetitions. If the number is -1, then
     * it will return the string "Until I stop"; if the number is 0 then "None"; and if the number is 1 (or
     * more), then "x times" - where 'x' for multiple repetitions comes from the {@link Resources#getQuantityString(int,
     * int, Object...)} method.
     *
     * If the value is not one of those capable of being processed, it will return the string "Unknown".
     *
     * Will use a regular/normal typeface to display this.
     *
     * @return the string for the number of repetitions represented by this class.
     */
    CharSequence getTextRepresentation(){
        Context context = CalleVelApplication.getCallevelApplication();
        String repeatCountText;

        // Any value below -1 falls through to "Unknown" and logs an error.
        if (repetitions == -1) {
            repeatCountText = context.getString(R.string.workouts_workoutRepetitionUntilIStop);
        } else if (repetitions == 0) {
            repeatCountText = context.getString(R.string.workouts_workoutRepetitionNone);
        } else if (repetitions > 0) {
            Resources res = context.getResources();

            // The count is passed both as the plural quantity and as the format argument. For
            // example, 3 selects the "other" form and fills in 3.
            repeatCountText = res.getQuantityString(R.plurals.workouts_workoutRepetitionMoreTimes,
                    repetitions, repetitions);
        } else {
            LogUtil.e("WorkoutRepetition", "Processing an invalid repetition value -> " + repetitions);
            repeatCountText = "Unknown";
        }

        // The text is rendered in the regular app font with a NORMAL style.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font_regular);
        return ExtensionsKt.applyTypeface(repeatCountText, Typeface.create(typeface, Typeface.NORMAL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, and it is written as one int, which the Parcel constructor reads
        // back.
        dest.writeInt(repetitions);
    }
}
