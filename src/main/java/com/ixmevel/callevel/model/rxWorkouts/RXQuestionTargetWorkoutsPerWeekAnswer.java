package com.ixmevel.callevel.model.rxWorkouts;

import com.ixmevel.callevel.pro.R;

/**
 * Options for the workouts per week question.
  */
public enum RXQuestionTargetWorkoutsPerWeekAnswer {
    ONE(0, R.string.rxWorkouts_answers_workouts_per_week_1, 1, "1"),
    TWO(1, R.string.rxWorkouts_answers_workouts_per_week_2, 2, "2"),
    THREE(2, R.string.rxWorkouts_answers_workouts_per_week_3, 3, "3"),
    /**
     * The open-ended "4 or more" answer is capped at exactly 4 workouts.
     */
    FOUR_PLUS(3, R.string.rxWorkouts_answers_workouts_per_week_4plus, 4, "4 or more");

    // the index identifying this answer
    private int value;
    private int stringResourceId;
    /**
     * This is a count of workouts, separate from the 0-based index. For example, TWO has value 1
     * and numberOfWorkouts 2. FOUR_PLUS has value 3 and numberOfWorkouts 4.
     */
    private int numberOfWorkouts;
    private String analyticsName;

    RXQuestionTargetWorkoutsPerWeekAnswer(final int value, final int stringResourceId, final int numberOfWorkouts, final String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.numberOfWorkouts = numberOfWorkouts;
        this.analyticsName = analyticsName;
    }

    /**
     * Maps the given int to a RXQuestionTargetWorkoutsPerWeekAnswer, if possible.
     * @param value the index to map to a RXQuestionTargetWorkoutsPerWeekAnswer
     * @return a RXQuestionTargetWorkoutsPerWeekAnswer if possible, null otherwise.
     */
    public static RXQuestionTargetWorkoutsPerWeekAnswer valueFromInt(final int value) {
        // Only 0–3 match. Any other int returns null. The lookup compares the index (value), not
        // numberOfWorkouts, so passing 4 does not return FOUR_PLUS.
        for (RXQuestionTargetWorkoutsPerWeekAnswer answer : RXQuestionTargetWorkoutsPerWeekAnswer.values()) {
            if (answer.getValue() == value) {
                return answer;
            }
        }

        return null;
    }

    /**
     * Returns the analytics name for this answer.
     * @return the name of this answer as an analytics-friendly string.
     */
    public String getAnalyticsName() {
        return analyticsName;
    }

    /**
     * Returns the number of workouts this answer corresponds to. If the user answers "4 or more",
     * for example, we'll actually treat them as having selected 4.
     * @return the number of workouts this answer corresponds to.
     */
    public int getNumberOfWorkouts() {
        return numberOfWorkouts;
    }

    /**
     * The string resource index for this answer.
     * @return the string resource index.
     */
    public int getStringResourceId() {
        return stringResourceId;
    }

    /**
     * The value for this answer.
     * @return the index identifying this answer.
     */
    public int getValue() {
        return value;
    }
}
