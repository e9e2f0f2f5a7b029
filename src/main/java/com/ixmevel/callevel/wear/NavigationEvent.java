/*
 * Lists trip navigation events and maps a name string back to its constant, throwing
 * IllegalArgumentException for unknown names.
 */
package com.ixmevel.callevel.wear;

/**
 * An enum to represent the possible navigation events.
 */
public enum NavigationEvent {
    WHERE_AM_I,
    PRE_TRIP,
    START_TRIP,
    PAUSE_TRIP,
    RESUME_TRIP,
    STOP_TRIP,
    TRIP_SUMMARY;


    public static NavigationEvent fromName(final String name) throws IllegalArgumentException{
        for(NavigationEvent event : NavigationEvent.values()){
            // Matching is exact and case-sensitive, so "start_trip" fails; a null name throws
            // NullPointerException here instead.
            if(name.equals(event.name())){
                return event;
            }
        }

        throw new IllegalArgumentException("NavigationEvent name = " + name + " is not valid");
    }
}
