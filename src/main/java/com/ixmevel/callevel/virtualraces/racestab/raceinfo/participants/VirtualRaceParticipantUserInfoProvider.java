package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants;

/**
 * Represents the minimum necessary info needed to display a participant user in the list
 */
public interface VirtualRaceParticipantUserInfoProvider {

    /**
     * Numeric user id; getFullName supplies the text displayed for it.
     */
    int getUserId();

    String getFullName();
}
