package com.ixmevel.callevel.coaching.adaptiveWorkout;

/**
 * Settings used for pushing adaptive plan data to backend during app launch tasks.
 */
public interface AdaptiveWorkoutsAppLaunchTaskSettings {
    boolean getNeedsAdaptivePlanPush();
    /**
     * Named differently from the end-plan getter in AdaptiveWorkoutSettings, so a class
     * implementing both must supply each.
     */
    boolean getAdaptivePlanNeedEndPlanPush();
}
