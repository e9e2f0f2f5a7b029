package com.ixmevel.callevel.virtualraces.racestab.registrations;

/**
 * An enumeration of a RegisteredEvent race's status (upcoming or active)
 */
public enum VirtualRaceValidityStatus {

    /** the race hasn't started yet */
    UPCOMING,

    /** the race is in progress */
    ACTIVE
}
