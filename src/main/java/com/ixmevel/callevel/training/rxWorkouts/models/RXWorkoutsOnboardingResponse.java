/*
 * Holds a user's three onboarding answers and converts them to and from JSON with Gson. Answers
 * are recorded one question at a time as ints that are turned into the matching answer constants,
 * completeness is checked across all three, and each answer's analytics label can be read back per
 * question. The three answer fields make up the whole JSON payload.
 */
package com.ixmevel.callevel.training.rxWorkouts.models;

import com.google.gson.Gson;

public class RXWorkoutsOnboardingResponse {
    //////////////////
    // Members
    //////////////////

    private RXQuestionSkillLevelAnswer skillLevelAnswer;
    private RXQuestionPrevTwoMonthLongestDistAnswer twoMonthLongestDistAnswer;
    private RXQuestionTargetWorkoutsPerWeekAnswer targetWorkoutsPerWeekAnswer;

    //////////////////
    // Constructors
    //////////////////

    public RXWorkoutsOnboardingResponse() { }

    public RXWorkoutsOnboardingResponse(RXQuestionSkillLevelAnswer skillLevelAnswer,
                                        RXQuestionPrevTwoMonthLongestDistAnswer twoMonthLongestDistAnswer,
                                        RXQuestionTargetWorkoutsPerWeekAnswer targetWorkoutsPerWeekAnswer) {
        this.skillLevelAnswer = skillLevelAnswer;
        this.twoMonthLongestDistAnswer = twoMonthLongestDistAnswer;
        this.targetWorkoutsPerWeekAnswer = targetWorkoutsPerWeekAnswer;
    }

    //////////////////
    // Utility Functions
    //////////////////

    public static RXWorkoutsOnboardingResponse getRXWorkoutsOnboardingResponse(String question) {
        // Gson maps JSON fields onto the three answer fields by name, reading each enum answer by
        // its constant name, which is Gson's default for enums.
        Gson gson = new Gson();
        return gson.fromJson(question, RXWorkoutsOnboardingResponse.class);
    }

    /**
     * Returns an empty string for a null response instead of serializing it; otherwise Gson writes
     * each non-null answer as its constant name and leaves null answers out.
     */
    public static String getResponseString(RXWorkoutsOnboardingResponse response) {
        String responseString = "";
        if (response != null) {
            Gson gson = new Gson();
            responseString = gson.toJson(response);
        }
        return responseString;
    }

    //////////////////
    // Getters
    //////////////////

    public String getLoggableAnswerForQuestion(RXWorkoutsQuestion question) {
        // Each field is dereferenced directly, so the matching answer must already be set; a
        // question not listed in the switch falls through to an empty string.
        switch (question) {
            case MILES_IN_PAST_TWO_MONTHS:
                return twoMonthLongestDistAnswer.getAnalyticsName();
            case WORKOUTS_PER_WEEK:
                return targetWorkoutsPerWeekAnswer.getAnalyticsName();
            case SKILL_LEVEL:
                return skillLevelAnswer.getAnalyticsName();
            default:
                return "";
        }
    }

    public RXQuestionSkillLevelAnswer getSkillLevelAnswer() {
        return skillLevelAnswer;
    }

    public RXQuestionTargetWorkoutsPerWeekAnswer getTargetWorkoutsPerWeekAnswer() {
        return targetWorkoutsPerWeekAnswer;
    }

    public RXQuestionPrevTwoMonthLongestDistAnswer getTwoMonthLongestDistAnswer() {
        return twoMonthLongestDistAnswer;
    }

    //////////////////
    // Setters
    //////////////////

    public boolean isComplete() {
        // True only when all three answers are non-null; storing an unmatched int through
        // setAnswerForQuestion puts null back and makes this false again.
        return this.skillLevelAnswer != null && this.twoMonthLongestDistAnswer != null && this.targetWorkoutsPerWeekAnswer != null;
    }

    /**
     * Looks the int up in the answer enum for that question and overwrites the field, so an int
     * with no matching constant leaves the field null.
     */
    public void setAnswerForQuestion(RXWorkoutsQuestion question, int answer) {
        switch (question) {
            case MILES_IN_PAST_TWO_MONTHS:
                this.twoMonthLongestDistAnswer = RXQuestionPrevTwoMonthLongestDistAnswer.valueFromInt(answer);
                break;
            case WORKOUTS_PER_WEEK:
                this.targetWorkoutsPerWeekAnswer = RXQuestionTargetWorkoutsPerWeekAnswer.valueFromInt(answer);
                break;
            case SKILL_LEVEL:
                this.skillLevelAnswer = RXQuestionSkillLevelAnswer.valueFromInt(answer);
                break;
        }
    }
}
