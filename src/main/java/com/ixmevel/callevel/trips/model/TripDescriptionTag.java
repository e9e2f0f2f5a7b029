/*
 * Descriptive run tags, each mapping a numeric code in 0..6 to a display string resource.
 * fromValue resolves a code by scanning the constants and throws a RuntimeException for an
 * unmatched code such as 7 or -1.
 */
package com.ixmevel.callevel.trips.model;

import com.ixmevel.callevel.pro.R;

public enum TripDescriptionTag {

    RACE (0, R.string.tag_race, "Race"),
    LONGRUN (1, R.string.tag_long_run, "Long Run"),
    SPEEDWORKOUT (2, R.string.tag_speed_workout, "Speed Workout"),
    HILLWORKOUT (3, R.string.tag_hill_workout, "Hill Workout"),
    TRAILRUN (4, R.string.tag_trail_run, "Trail Run"),
    STROLLERRUN (5, R.string.tag_stroller_run, "Stroller Run"),
    VIRTUALRACE (6, R.string.tag_virtual_race, "Virtual Race");

    private final int value;
    private final int text;

    TripDescriptionTag(final int value, final int text, final String analyticString) {
        this.value = value;
        this.text = text;
    }

    public static TripDescriptionTag fromValue(final int value) {
        for(final TripDescriptionTag tag : TripDescriptionTag.values()) {
            if(tag.getValue() == value) {
                return tag;
            }
        }
        throw new RuntimeException("Failed to find a valid tag for value " + value);
    }

    /**
     * Returns a string resource id, not the text itself, so callers resolve it through a context.
     */
    public int getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
