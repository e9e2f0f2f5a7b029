/*
 * Settings for adaptive workouts: the name of the activity that started the survey, two plan-push
 * flags, FTE-flow completion and the plan id.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

public interface AdaptiveWorkoutSettings {
    void setAdaptiveWorkoutSurveyInitiatingActivity(String activityName);
    boolean getNeedsAdaptivePlanPush();
    boolean getDoesAdaptivePlanNeedEndPlanPush();
    boolean getHasCompletedAdaptiveFteFlow();
    String getAdaptivePlanId();
}
