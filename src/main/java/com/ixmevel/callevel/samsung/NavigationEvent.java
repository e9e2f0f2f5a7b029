package com.ixmevel.callevel.samsung;

/**
 * Navigation Event enum identifies the different navigation events that can occur
 */
public enum NavigationEvent
{
    WHERE_AM_I,
    PRE_TRIP,
    START_TRIP,
    PAUSE_TRIP,
    RESUME_TRIP,
    STOP_TRIP,
    TRIP_SUMMARY;

    /**
     * Matches exact, case-sensitive constant names only. A null name throws NullPointerException,
     * not IllegalArgumentException.
     */
    public static NavigationEvent fromName(String name) throws IllegalArgumentException {
        for(NavigationEvent e : NavigationEvent .values())
            if(name.equals(e.name()))
                return e;

        throw new IllegalArgumentException("NavigationEvent name = " + name + " is not valid");
    }
}
