/*
 * Parcelable wrapper around a workout repetition count, where -1 means repeat until stopped, 0
 * means no extra repetitions and a positive value is a count. getAllPossibleValues lists the
 * choices, getTextRepresentation turns a value into localized display text, and the Parcel
 * constructor and writeToParcel carry the single int.
 */
package com.ixmevel.callevel.trips.training;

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
    private int repetitions;

    public WorkoutRepetition(int repetitions) {
        this.repetitions = repetitions;
    }

    public WorkoutRepetition(Parcel in) {
        this.repetitions = in.readInt();
    }

    public static final Parcelable.Creator<WorkoutRepetition> CREATOR
            = new Parcelable.Creator<WorkoutRepetition>() {
        public WorkoutRepetition createFromParcel(Parcel in) {
            return new WorkoutRepetition(in);
        }

        public WorkoutRepetition[] newArray(int size) {
            return new WorkoutRepetition[size];
        }
    };

    /**
     * Returns 102 entries: -1 first, then 0 through 100 in order.
     */
    public static List<WorkoutRepetition> getAllPossibleValues() {
        List<WorkoutRepetition> reps = new ArrayList<>();
        reps.add(new WorkoutRepetition(-1));
        for(int i = 0; i <= 100; ++i) {
            reps.add(new WorkoutRepetition(i));
        }
        return reps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRepetitions() {
        return repetitions;
    }

    /**
     * Picks the text by value: -1 and 0 use fixed strings, positive values use a plural resource
     * with the count as both quantity and format argument, and any other negative value is logged
     * and shown as "Unknown". The result is wrapped with the regular font at normal style.
     */
    public CharSequence getTextRepresentation(Context context) {
        String representation;
        if (repetitions == -1) {
            representation = context.getString(R.string.workouts_workoutRepetitionUntilIStop);
        } else if (repetitions == 0) {
            representation = context.getString(R.string.workouts_workoutRepetitionNone);
        } else if (repetitions > 0) {
            representation = context.getResources().getQuantityString(R.plurals.workouts_workoutRepetitionMoreTimes, repetitions, repetitions);
        } else {
            LogUtil.e("WorkoutRepetition", "Processing an invalid repetition value -> " + repetitions);
            representation = "Unknown";
        }

        return ExtensionsKt.applyTypeface(representation, Typeface.create(ResourcesCompat.getFont(context, R.font.font_regular), Typeface.NORMAL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repetitions);
    }
}
