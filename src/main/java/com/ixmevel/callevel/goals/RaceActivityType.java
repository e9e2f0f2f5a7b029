/*
 * Enumerates race activities, each with a fixed text label and a numeric value for lookup,
 * localized display strings resolved through the application, and the race types it offers.
 * fromLabel and fromValue map stored keys back to constants and throw when nothing matches, while
 * fromActivityType maps a trip activity type and returns null instead.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.goals.type.finishRace.RaceActivityType_toActivityTypeKt;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;

import java.util.Arrays;
import java.util.List;

public enum RaceActivityType {

    RUNNING("Running",
            R.string.global_activityType_running,
            R.string.global_activityType_run,
            R.string.global_activityType_ran,
            0,
            RunningRaceType.values()),

    CYCLING("Cycling",
            R.string.global_activityType_biking,
            R.string.global_activityType_bike,
            R.string.global_activityType_biked,
            1,
            CyclingRaceType.values()),

    TRIATHLON("Triathlon",
            R.string.global_activityType_triathlon,
            R.string.goals_raceType_competeIn,
            R.string.goals_raceType_competedIn,
            2,
            TriathlonRaceType.values()),

    WALKING("Walking",
            R.string.global_activityType_walking,
            R.string.global_activityType_walk,
            R.string.global_activityType_walked,
            3,
            WalkingRaceType.values());

    /**
     * String resource id, resolved to text on each call through the application object.
     */
    private final int displayLabel;
    /**
     * Fixed key matched by fromLabel; it is not localized.
     */
    private final String label;
    private final int pastTenseActivityLabel;
    /**
     * Numeric code matched by fromValue: 0 to 3 in declaration order.
     */
    private final int value;
    /**
     * Race types offered for this activity, taken from the matching race-type enum.
     */
    private final RaceType[] raceTypes;

    RaceActivityType(
            final String label,
            final int displayLabel,
            final int activityLabel,
            final int pastTenseActivityLabel,
            final int value,
            final RaceType[] raceTypes) {
        this.label = label;
        this.displayLabel = displayLabel;
        this.pastTenseActivityLabel = pastTenseActivityLabel;
        this.value = value;
        this.raceTypes = raceTypes;
    }

    /**
     * Exact, case-sensitive match on the fixed label, e.g. "Cycling" gives CYCLING; any other
     * text, including null, throws IllegalArgumentException.
     */
    public static RaceActivityType fromLabel(String label) {
        RaceActivityType activityType = null;

        // Attempt to resolve the raceActivityType from the label
        for (RaceActivityType type : RaceActivityType.values()) {
            if (type.getLabel().equals(label)) {
                activityType = type;
                break;
            }
        }

        if (activityType == null) {
            throw new IllegalArgumentException("Could not resolve label " + label);
        }

        return activityType;
    }

    /**
     * Linear search on value; e.g. 3 gives WALKING and 4 throws.
     */
    public static RaceActivityType fromValue(int value) {
        RaceActivityType activityType = null;

        // Attempt to resolve the raceActivityType
        for (RaceActivityType type : RaceActivityType.values()) {
            if (type.value == value) {
                activityType = type;
                break;
            }
        }

        if (activityType == null) {
            throw new IllegalArgumentException("Could not resolve value " + value);
        }

        return activityType;
    }

    /**
     * The race activities a race-distance goal offers; their races are measured in running race
     * distances.
     */
    public static final List<RaceActivityType> supportedRaceActivityTypes = Arrays.asList(RUNNING, WALKING);

    /**
     * The race activity of a trip activity type (the inverse of toActivityType); null when none
     * matches.
     */
    public static RaceActivityType fromActivityType(ActivityType activityType) {
        // Returns the first constant in declaration order whose mapped activity type is the same
        // object.
        for (RaceActivityType type : RaceActivityType.values()) {
            if (RaceActivityType_toActivityTypeKt.getToActivityType(type) == activityType) {
                return type;
            }
        }
        return null;
    }

    /**
     * Looks up the localized name on every call.
     */
    public String getDisplayLabel() {
        return CalleVelApplication.getCallevelApplication().getString(this.displayLabel);
    }

    public String getLabel() {
        return this.label;
    }

    public String getPastTenseActivityLabel() {
        return CalleVelApplication.getCallevelApplication().getString(this.pastTenseActivityLabel);
    }

    /**
     * Returns the stored array itself.
     */
    public RaceType[] getRaceTypes() {
        return this.raceTypes;
    }

    public int getValue() {
        return this.value;
    }

}
