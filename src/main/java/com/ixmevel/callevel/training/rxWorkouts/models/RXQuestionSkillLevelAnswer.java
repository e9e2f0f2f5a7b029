/*
 * Answer options for the skill-level onboarding question, mapping stored values 0 to 2 to a
 * display string resource and an analytics label.
 */
package com.ixmevel.callevel.training.rxWorkouts.models;

import com.ixmevel.callevel.training.R;

public enum RXQuestionSkillLevelAnswer {
    BEGINNER (0, R.string.rxWorkouts_answers_fitness_level_beginner, "Beginner"),
    INTERMEDIATE (1, R.string.rxWorkouts_answers_fitness_level_intermediate, "Intermediate"),
    /**
     * EXPERT shows the advanced string resource but reports "Expert" to analytics.
     */
    EXPERT (2, R.string.rxWorkouts_answers_fitness_level_advanced, "Expert");

    private int value;
    private int stringResourceId;
    private String analyticsName;

    /**
     * Returns the constant whose value matches, checked in declaration order; values are unique
     * here, and anything outside 0 to 2 gives null.
     */
    public static RXQuestionSkillLevelAnswer valueFromInt(int value) {
        for (RXQuestionSkillLevelAnswer questionAnswerType : RXQuestionSkillLevelAnswer.values()) {
            if (questionAnswerType.getValue() == value) {
                return questionAnswerType;
            }
        }
        return null;
    }

    private RXQuestionSkillLevelAnswer(int value, int stringResourceId, String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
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
