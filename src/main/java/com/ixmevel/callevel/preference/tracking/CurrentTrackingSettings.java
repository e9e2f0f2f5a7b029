package com.ixmevel.callevel.preference.tracking;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.type.TrackingMode;

/**
 * The settings of the trip about to be tracked: activity type, tracking mode, selected workout and
 * target pace, and the live screen's display choices.
 */
public interface CurrentTrackingSettings {
    String getActivityType();
    void setActivityType(String activityType);

    TrackingMode getTrackingMode();
    void setTrackingMode(TrackingMode trackingMode);
    boolean isOutdoorTracking();

    Long getCurrentWorkoutId();
    void setCurrentWorkoutId(Long workoutId);
    void clearWorkoutId();

    Time getTargetPaceWorkout();
    void setTargetPaceWorkout(Time targetPace);
    void clearTargetPaceWorkout();

    boolean getPrefersSpeedDisplay();
    boolean getPrefersMetricUnits();
    int getCountdownTime();
    boolean isCountdownTimerOn();
    boolean isAutoPauseOn();

    boolean isSatelliteMapOn();
    void setSatelliteMapOn(boolean satelliteMapOn);
    boolean isNightModeOn();
    void setNightModeOn(boolean nightModeOn);
    boolean isShowingCalories();
    void setShowingCalories(boolean showingCalories);

    void setSelectedVirtualRaceUuid(String uuid);
}
