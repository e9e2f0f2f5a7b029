package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants;

/**
 * An enumeration to define the statuses of a race participant
 */
public enum VirtualRaceParticipantStatus {

    /**
     * The participant is signed up to join the race, and, if selected, the CTA displays the race start countdown
     */
    UPCOMING,

    /**
     * The participant has validation successful and has logged a trip
     */
    TRACKABLE,

    /**
     * The participant has completed the race
     */
    COMPLETED,

    /**
     * The participant has not started the race yet
     */
    NOT_STARTED,

    /**
     * The race might have started, but the participant has not logged an eligible trip or is pending validation
     */
    NONE,

    /**
     * The participant hasn't signed up for the race yet
     */
    INVITE
}
