/*
 * Answer options for the weekly-workout-target question, each carrying a stored value, a display
 * string resource, the workout count it stands for, and an analytics label.
 */
package com.ixmevel.callevel.training.rxWorkouts.models;

import com.ixmevel.callevel.training.R;

public enum RXQuestionTargetWorkoutsPerWeekAnswer {
    /**
     * The stored value is zero-based while numberOfWorkouts starts at one, so ONE has value 0 and
     * count 1, and FOUR_PLUS reports a count of 4.
     */
    ONE (0, R.string.rxWorkouts_answers_workouts_per_week_1, 1, "1"),
    TWO (1, R.string.rxWorkouts_answers_workouts_per_week_2, 2, "2"),
    THREE (2, R.string.rxWorkouts_answers_workouts_per_week_3, 3, "3"),
    FOUR_PLUS (3, R.string.rxWorkouts_answers_workouts_per_week_4plus, 4, "4 or more");

    private int value;
    private int stringResourceId;
    private int numberOfWorkouts;
    private String analyticsName;

    /**
     * Linear search by stored value; returns null for anything outside 0 to 3.
     */
    public static RXQuestionTargetWorkoutsPerWeekAnswer valueFromInt(int value) {
        for (RXQuestionTargetWorkoutsPerWeekAnswer questionAnswerType : RXQuestionTargetWorkoutsPerWeekAnswer.values()) {
            if (questionAnswerType.getValue() == value) {
                return questionAnswerType;
            }
        }
        return null;
    }

    private RXQuestionTargetWorkoutsPerWeekAnswer(int value, int stringResourceId, int numberOfWorkouts, String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.numberOfWorkouts = numberOfWorkouts;
        this.analyticsName = analyticsName;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public int getNumberOfWorkouts() {
        return numberOfWorkouts;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getValue() {
        return value;
    }
}
