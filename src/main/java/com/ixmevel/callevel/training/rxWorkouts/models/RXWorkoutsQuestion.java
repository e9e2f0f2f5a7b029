/*
 * The three onboarding questions in display order, each with a stored value 0 to 2, a question
 * string resource and an analytics event name.
 */
package com.ixmevel.callevel.training.rxWorkouts.models;

import com.ixmevel.callevel.training.R;

public enum RXWorkoutsQuestion {
    SKILL_LEVEL (0, R.string.rxWorkouts_question_fitness_level, "app.training.rx-workout.ability.question"),
    MILES_IN_PAST_TWO_MONTHS (1, R.string.rxWorkouts_question_longest_distance, "app.training.rx-workout.distance.question"),
    WORKOUTS_PER_WEEK (2, R.string.rxWorkouts_question_workouts_per_week, "app.training.rx-workout.days.question");

    private int value;
    private int stringResourceId;
    private String analyticsName;

    private RXWorkoutsQuestion(int value, int stringResourceId, String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
    }

    /**
     * Counts the constants one by one, giving the same result as values().length, which is 3 for
     * the constants declared here.
     */
    public static int size() {
        int count = 0;
        for (RXWorkoutsQuestion questionType : RXWorkoutsQuestion.values()) {
            count++;
        }
        return count;
    }

    /**
     * Returns the question with the given value, or null when none matches; the values are unique,
     * so at most one constant can match.
     */
    public static RXWorkoutsQuestion valueFromInt(int index) {
        for (RXWorkoutsQuestion questionAnswerType : RXWorkoutsQuestion.values()) {
            if (questionAnswerType.getValue() == index) {
                return questionAnswerType;
            }
        }
        return null;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getValue() {
        return value;
    }
}
