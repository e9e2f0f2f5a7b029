/*
 * Maps each weekday to a numeric value, a string resource for its label and a lowercase name, so
 * that it can serve as a multi-choice answer. Sunday takes 0 and Monday through Saturday take 1 to
 * 6. fromValue turns a stored number back into a day, and getServerName and getName both return
 * the same lowercase name.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import android.content.Context;

import androidx.annotation.StringRes;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

public enum WhichDaysToRunAnswer implements MultiChoiceAnswer {

    MONDAY(1, R.string.global_monday, "monday"),
    TUESDAY(2, R.string.global_tuesday, "tuesday"),
    WEDNESDAY(3, R.string.global_wednesday, "wednesday"),
    THURSDAY(4, R.string.global_thursday, "thursday"),
    FRIDAY(5, R.string.global_friday, "friday"),
    SATURDAY(6, R.string.global_saturday, "saturday"),
    /**
     * Sunday is declared last but has value 0, so ordinal() does not match the value; use getValue
     * and fromValue to convert.
     */
    SUNDAY(0, R.string.global_sunday, "sunday");

    private int value;
    private int stringResId;
    private String name;

    WhichDaysToRunAnswer(int value, @StringRes int stringResId, String name) {
        this.value = value;
        this.stringResId = stringResId;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * The day whose value matches, e.g. 0 gives SUNDAY; an unknown value throws
     * IllegalArgumentException.
     */
    public static WhichDaysToRunAnswer fromValue(int value) {
        for (WhichDaysToRunAnswer answer : values()) {
            if (answer.value == value) {
                return answer;
            }
        }
        throw new IllegalArgumentException("No WhichDaysToRunAnswer for value: " + value);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getServerName() {
        return name;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public String getSubtitleDisplayText(Context appContext) {
        // Days carry no subtitle text, so callers always get null here.
        return null;
    }
}
