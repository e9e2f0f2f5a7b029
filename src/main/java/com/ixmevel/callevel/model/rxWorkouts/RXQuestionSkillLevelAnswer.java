package com.ixmevel.callevel.model.rxWorkouts;

import com.ixmevel.callevel.pro.R;

/**
 * Options for the fitness level question.
 */
public enum RXQuestionSkillLevelAnswer {
    BEGINNER(0, R.string.rxWorkouts_answers_fitness_level_beginner, "Beginner"),
    INTERMEDIATE(1, R.string.rxWorkouts_answers_fitness_level_intermediate, "Intermediate"),
    /**
     * The analytics name stays "Expert" even though the displayed text comes from the "advanced"
     * string resource.
     */
    EXPERT(2, R.string.rxWorkouts_answers_fitness_level_advanced, "Expert");

    // the index identifying this answer
    private int value;
    private int stringResourceId;
    private String analyticsName;

    RXQuestionSkillLevelAnswer(final int value, final int stringResourceId, final String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
    }

    /**
     * Maps the given int to a RXQuestionSkillLevelAnswer, if possible.
     * @param value the index to map to a RXQuestionSkillLevelAnswer
     * @return a RXQuestionSkillLevelAnswer if possible, null otherwise.
     */
    public static RXQuestionSkillLevelAnswer valueFromInt(final int value) {
        // Only 0–2 match. Any other int, including stored or unknown values, returns null, so
        // callers must handle null.
        for (RXQuestionSkillLevelAnswer answer : RXQuestionSkillLevelAnswer.values()) {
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
