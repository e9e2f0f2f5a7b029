/*
 * Holds how many times a workout repeats: -1 means repeat until the user stops and 0 means no
 * repetition. getTextRepresentation renders the count as localized text in the regular app font.
 * The count is parcelled as a single int, and getAllPossibleValues builds the full list of
 * choices.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.core.extensions.ExtensionsKt;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutRepetition implements Parcelable {

    private static final String TAG = "WorkoutRepetition";

    /**
     * Sentinel for open-ended repetition; it comes first in getAllPossibleValues.
     */
    public static final int INFINITE_REPETITIONS = -1;
    private static final int MAX_REPETITIONS = 100;
    private static final int MIN_REPETITIONS = 0;

    private int repetitions;

    public WorkoutRepetition(int reps) {
        repetitions = reps;
    }

    public WorkoutRepetition(Parcel in) {
        this.repetitions = in.readInt();
    }

    public static final Parcelable.Creator<WorkoutRepetition> CREATOR = new Parcelable.Creator<WorkoutRepetition>() {
        @Override
        public WorkoutRepetition[] newArray(int size) {
            return new WorkoutRepetition[size];
        }

        @Override
        public WorkoutRepetition createFromParcel(Parcel in) {
            return new WorkoutRepetition(in);
        }
    };

    public static List<WorkoutRepetition> getAllPossibleValues() {
        List<WorkoutRepetition> list = new ArrayList<>();
        list.add(new WorkoutRepetition(INFINITE_REPETITIONS));
        // After -1 this adds every count from 0 to 100 inclusive, 102 entries in all, each a new
        // object.
        for (int i = MIN_REPETITIONS; i <= MAX_REPETITIONS; i++) {
            list.add(new WorkoutRepetition(i));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public CharSequence getTextRepresentation(Context context) {
        String reps;

        if (repetitions == INFINITE_REPETITIONS) {
            reps = context.getString(R.string.workouts_workoutRepetitionUntilIStop);
        } else if (repetitions == 0) {
            reps = context.getString(R.string.workouts_workoutRepetitionNone);
        } else if (repetitions > 0) {
            // Positive counts use a plural resource with the count as both the quantity and the
            // format argument, so 3 selects the plural form for three and displays 3.
            reps = context.getResources().getQuantityString(R.plurals.workouts_workoutRepetitionMoreTimes
                    , repetitions, repetitions);
        } else {
            /*
            This is not an expected situation, valid counts of repetitions are 0,
            positive integers and -1 and none should be negative of course :)
            Inform of illegal state ASAP using logs and move on.
            */
            LogUtil.e(TAG, "Processing an invalid repetition value -> " + repetitions);
            // Any other negative value, such as -2, falls through to this fixed text after an
            // error is logged.
            reps = "Unknown";
        }

        // The text from every branch gets the regular app font applied.
        return ExtensionsKt.applyTypeface(reps, Typeface.create(ResourcesCompat.getFont
                (context, R.font.rk_font_regular), Typeface.NORMAL));
    }

    public void setRepetitions(int repetitions) {
        // There is no range check, so values outside -1 to 100 are stored as given.
        this.repetitions = repetitions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int, matching the Parcel constructor.
        dest.writeInt(repetitions);
    }
}
