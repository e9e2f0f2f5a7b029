package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

/**
 * One entry of an adaptive plan's description map: the workout name and description that the
 * server keys by a description code. Any field may be null when the server leaves it out.
 */
public class MapEntry {
    public final String code;
    public final String description;
    public final String name;

    public MapEntry(String code, String description, String name) {
        this.code = code;
        this.description = description;
        this.name = name;
    }
}
