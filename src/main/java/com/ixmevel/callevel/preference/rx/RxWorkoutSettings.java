package com.ixmevel.callevel.preference.rx;

/**
 * Rx Workouts plan state together with the onboarding flags the training screens read.
 */
public interface RxWorkoutSettings extends RxWorkoutPlanSettings {
    boolean getHasCompletedRxFteFlow();
    void setHasCompletedRxFteFlow(boolean completed);
    boolean getHasElite();
    boolean isAwaitingRxWorkoutsPush();
    void setIsAwaitingRxWorkoutsPush(boolean awaitingPush);
    boolean isRxWorkoutsNeedsEndPlanPush();
    void setRxWorkoutJustCompletedSurvey(boolean justCompleted);
    void setRxWorkoutSurveyInitiatingActivity(String activityName);
    String getRxWorkoutsResponseString();
}
