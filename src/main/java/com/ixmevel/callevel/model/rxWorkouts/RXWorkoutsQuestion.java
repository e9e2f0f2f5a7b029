package com.ixmevel.callevel.model.rxWorkouts;

import com.ixmevel.callevel.pro.R;

/**
 * Questions for the RX Workouts survey.
 */
public enum RXWorkoutsQuestion {
    /**
     * Indices follow declaration order (0–2). The analytics names are dotted event keys, not
     * display text.
     */
    SKILL_LEVEL(0, R.string.rxWorkouts_question_fitness_level, "app.training.rx-workout.ability.question"),
    MILES_IN_PAST_TWO_MONTHS(1, R.string.rxWorkouts_question_longest_distance, "app.training.rx-workout.distance.question"),
    WORKOUTS_PER_WEEK(2, R.string.rxWorkouts_question_workouts_per_week, "app.training.rx-workout.days.question");

    // the index identifying this question
    private int value;
    private int stringResourceId;
    private String analyticsName;

    RXWorkoutsQuestion(final int value, final int stringResourceId, final String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
    }

    /**
     * Maps the given int to a RXWorkoutsQuestion, if possible.
     * @param value the index to map to a RXWorkoutsQuestion
     * @return a RXWorkoutsQuestion if possible, null otherwise.
     */
    public static RXWorkoutsQuestion valueFromInt(final int value) {
        // Only 0–2 match. Any other int returns null.
        for (RXWorkoutsQuestion question : RXWorkoutsQuestion.values()) {
            if (question.getValue() == value) {
                return question;
            }
        }

        return null;
    }

    /**
     * Returns the analytics name for this question.
     * @return the name of this question as an analytics-friendly string.
     */
    public String getAnalyticsName() {
        return analyticsName;
    }

    /**
     * The string resource index for this question.
     * @return the string resource index.
     */
    public int getStringResourceId() {
        return stringResourceId;
    }

    /**
     * The value for this question.
     * @return the index identifying this question.
     */
    public int getValue() {
        return value;
    }
}
