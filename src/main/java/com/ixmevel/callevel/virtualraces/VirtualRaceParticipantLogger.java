/*
 * Signals that a new user is a virtual race participant.
 */
package com.ixmevel.callevel.virtualraces;

public interface VirtualRaceParticipantLogger {

    void newUserIsVirtualRaceParticipant();
}
