package com.ixmevel.callevel.runningGroups.domain;

/**
 * Enum for the RSVP status of events.
 */
public enum RunningGroupEventRsvpStatus {

    // The user never interacted with the event
    NONE,
    // The user has expressed interest in the event
    INTERESTED,
    // The user has confirmed likeliness of attending the event
    CONFIRMED,
    // The user has expressed future attendance for the event
    ATTENDING,
    // The user has expressed they will not attend the event
    NOT_ATTENDING;

    /**
     * Only ATTENDING counts as joined. INTERESTED and CONFIRMED both return false.
     */
    public final boolean hasJoined() {
        return this == ATTENDING;
    }
}
