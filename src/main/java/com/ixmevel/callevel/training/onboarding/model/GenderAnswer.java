/*
 * Gender choice for onboarding, each constant carrying a numeric value, a string resource for
 * display and a lowercase name returned as its server name. It converts between three forms: the
 * numeric value through fromValue, the single letters M and F stored in shared preferences through
 * fromSharedPrefString, isGenderAnswer and toSharedPrefString, and the constant itself.
 */
package com.ixmevel.callevel.training.onboarding.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

import org.jetbrains.annotations.NotNull;

public enum GenderAnswer implements MultiChoiceAnswer {
    MALE(0, com.ixmevel.callevel.training.R.string.gender_male, "male"),
    FEMALE(1, com.ixmevel.callevel.training.R.string.gender_female, "female");

    private static final String TAG = GenderAnswer.class.getSimpleName();

    private int value;
    private String name;
    private int stringResId;

    private GenderAnswer(int value, int stringResId, String name) {
        this.value = value;
        this.stringResId = stringResId;
        this.name = name;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @NotNull
    @Override
    public String getServerName() {
        return name;
    }

    @Override
    public String getSubtitleDisplayText(@NonNull Context context) {
        return null;
    }

    /**
     * Linear scan over both constants: 0 gives MALE, 1 gives FEMALE, and any other number, such as
     * 2, throws IllegalArgumentException.
     */
    public static GenderAnswer fromValue(int value) {
        for (GenderAnswer genderAnswer: values()) {
            if (genderAnswer.getValue() == value) {
                return genderAnswer;
            }
        }

        throw new IllegalArgumentException("Could not find gender answer for value " + value);
    }

    public static GenderAnswer fromSharedPrefString(String gender) {
        if ("M".equals(gender)) {
            return MALE;
        } else if ("F".equals(gender)) {
            return FEMALE;
        }

        // Input other than exactly M or F, including null or a lowercase m, is logged before the
        // exception is thrown.
        IllegalArgumentException error = new IllegalArgumentException("Couldn't find gender for string " + gender);
        LogUtil.e(TAG, error);
        throw error;
    }

    public static boolean isGenderAnswer(String genderString) {
        return "M".equals(genderString) || "F".equals(genderString);
    }

    /**
     * Only MALE maps to M; every other argument, null included, yields F.
     */
    public static String toSharedPrefString(GenderAnswer genderAnswer) {
        return genderAnswer == MALE ? "M" : "F";
    }
}
