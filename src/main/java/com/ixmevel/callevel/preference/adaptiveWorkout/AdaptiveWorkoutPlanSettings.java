package com.ixmevel.callevel.preference.adaptiveWorkout;

/**
 * The stored state of the user's adaptive training plan.
 */
public interface AdaptiveWorkoutPlanSettings {
    String getAdaptivePlanId();
    void setAdaptivePlanId(String planId);
    boolean getHasAdaptivePlan();

    /** The plan's last scheduled day in epoch millis, or null when no plan is stored. */
    Long getAdaptivePlanEndDate();
    void setAdaptivePlanEndDate(Long endDate);

    int getAdaptivePlanRunsPerWeek();
    void setAdaptivePlanRunsPerWeek(int runsPerWeek);

    long getLastSyncTime();
    void setLastSyncTime(long lastSyncTime);

    boolean getNeedsAdaptivePlanPush();
    void setNeedsAdaptivePlanPush(boolean needsPush);
    boolean getDoesAdaptivePlanNeedEndPlanPush();
    void setDoesAdaptivePlanNeedEndPlanPush(boolean needsEndPlanPush);

    int getLastAdaptiveTrainingProgressCheck();
    void setLastAdaptiveTrainingProgressCheck(int week);

    boolean getDidChooseEarlyRaceDate();
    boolean isChangingAdaptivePlan();
    void setHasSeenAdaptiveFteFlow(boolean seen);

    boolean isAdaptiveWorkoutRaceDay();
    void setAdaptiveWorkoutRaceDay(boolean raceDay);

    void clearAdaptivePlanData();
}
