package com.ixmevel.callevel.coaching.adaptiveWorkout.details;

/**
 * Display text and colors for a workout's detail screen. The recovery interval has a pace text
 * where the others have a set title and a background color.
 */
public interface IAdaptiveWorkoutViewModel {
    String getWorkoutTitle();
    String getWorkoutDescription();

    String getWarmupIntervalTitle();
    String getWarmupIntervalSetTitle();
    Integer getWarmupIntervalBackgroundColor();

    String getMainIntervalTitle();
    String getMainIntervalSetTitle();
    Integer getMainIntervalBackgroundColor();

    String getRecoveryIntervalTitle();
    String getRecoveryIntervalPaceText();

    String getCooldownIntervalTitle();
    String getCooldownIntervalSetTitle();
    Integer getCooldownIntervalBackgroundColor();
}
