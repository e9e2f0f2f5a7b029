package com.ixmevel.callevel.coaching.rxWorkouts;

import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXWorkoutsQuestion;
import com.google.gson.Gson;

/**
 * Data model to hold results of Rx Workouts Questionnaire
 *
 * Also contains static methods to aid with serialization
 */
public class RXWorkoutsOnboardingResponse {

    /**
     * Each answer stays null until its question is answered. isComplete and the per-question
     * button lists rely on that.
     */
    private RXQuestionSkillLevelAnswer skillLevelAnswer;
    private RXQuestionPrevTwoMonthLongestDistAnswer twoMonthLongestDistAnswer;
    private RXQuestionTargetWorkoutsPerWeekAnswer targetWorkoutsPerWeekAnswer;

    /**
     * Constructs new rx workouts response object
     */
    public RXWorkoutsOnboardingResponse(){

    }

    /**
     * Constructs new rx workouts response object
     * @param skillLevelAnswer  the answer to the first question (skill level) on the questionnaire
     * @param twoMonthLongestDistAnswer the answer to the second question (distance covered in 2 mo) on the questionnaire
     * @param targetWorkoutsPerWeekAnswer   the answer to the third question (target workouts per week) on the questionnaire
     */
    public RXWorkoutsOnboardingResponse(final RXQuestionSkillLevelAnswer skillLevelAnswer,
                                        final RXQuestionPrevTwoMonthLongestDistAnswer twoMonthLongestDistAnswer,
                                        final RXQuestionTargetWorkoutsPerWeekAnswer targetWorkoutsPerWeekAnswer) {
        this.skillLevelAnswer = skillLevelAnswer;
        this.twoMonthLongestDistAnswer = twoMonthLongestDistAnswer;
        this.targetWorkoutsPerWeekAnswer = targetWorkoutsPerWeekAnswer;
    }

    /**
     * Deserializes gson string into an rx workout response object
     * @param rxWorkoutsOnBoardingResponseString rx workout data in json format
     * @return the rx workout response object stored in the string
     */
    public static RXWorkoutsOnboardingResponse getRXWorkoutsOnboardingResponse(String rxWorkoutsOnBoardingResponseString) {
        // Gson returns null for a null or empty string. A response cleared to "" therefore comes
        // back as null.
        return new Gson().fromJson(rxWorkoutsOnBoardingResponseString, RXWorkoutsOnboardingResponse.class);
    }

    /**
     * Serializes rx workout response object into a gson string
     * @param rxWorkoutsOnboardingResponse the rxworkout response object to be serialized
     * @return the serialized (json) string
     */
    public static String getResponseString(RXWorkoutsOnboardingResponse rxWorkoutsOnboardingResponse) {
        // A null response is stored as "", the same value written when the user backs out of
        // onboarding.
        return rxWorkoutsOnboardingResponse != null ?
                new Gson().toJson(rxWorkoutsOnboardingResponse): "";
    }

    /**
     * Stores a new selected response for a given question
     * @param question  the question for which the user selected an answer
     * @param response  the IntValue of the user's response
     */
    public void setAnswerForQuestion(RXWorkoutsQuestion question, int response) {
        // The response is the answer enum's int value, as carried on the button tag. A question
        // not listed leaves every field unchanged, and a null question throws
        // NullPointerException.
        switch (question) {
            case SKILL_LEVEL:
                skillLevelAnswer = RXQuestionSkillLevelAnswer.valueFromInt(response);
                break;
            case MILES_IN_PAST_TWO_MONTHS:
                twoMonthLongestDistAnswer = RXQuestionPrevTwoMonthLongestDistAnswer.valueFromInt(response);
                break;
            case WORKOUTS_PER_WEEK:
                targetWorkoutsPerWeekAnswer = RXQuestionTargetWorkoutsPerWeekAnswer.valueFromInt(response);
                break;
        }
    }

    /**
     * Gets the stored answer for a specified question, returns an analytics string
     * @param question  the question for which the stored answer is desired
     * @return  the analytics string representing the stored answer for the specified question
     */
    public String getLoggableAnswerForQuestion(RXWorkoutsQuestion question){
        // The answer for the question must already be set. A null field throws
        // NullPointerException here.
        switch(question){
            case SKILL_LEVEL:
                return skillLevelAnswer.getAnalyticsName();
            case MILES_IN_PAST_TWO_MONTHS:
                return twoMonthLongestDistAnswer.getAnalyticsName();
            case WORKOUTS_PER_WEEK:
                return targetWorkoutsPerWeekAnswer.getAnalyticsName();
            default:
                // Questions not listed log as an empty string.
                return "";
        }
    }

    /**
     * Indicates if the user has completed the survey
     * @return  true if the user has answered all questions, false otherwise
     */
    public boolean isComplete(){
        // Answers may arrive in any order. Only their presence counts.
        return (skillLevelAnswer != null) && (twoMonthLongestDistAnswer != null) && (targetWorkoutsPerWeekAnswer != null);
    }

    /**
     * @return  the stored skill level answer
     */
    public RXQuestionSkillLevelAnswer getSkillLevelAnswer() {
        return skillLevelAnswer;
    }

    /**
     * @return  the stored target workouts per week answer
     */
    public RXQuestionTargetWorkoutsPerWeekAnswer getTargetWorkoutsPerWeekAnswer() {
        return targetWorkoutsPerWeekAnswer;
    }

    /**
     * @return  the stored longest distance in the past two months answer
     */
    public RXQuestionPrevTwoMonthLongestDistAnswer getTwoMonthLongestDistAnswer() {
        return twoMonthLongestDistAnswer;
    }
}
