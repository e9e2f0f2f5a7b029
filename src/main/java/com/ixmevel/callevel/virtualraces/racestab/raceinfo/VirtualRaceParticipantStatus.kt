/*
 * Participant states that decide which trailing control a participant row shows.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

enum class VirtualRaceParticipantStatus {
    UPCOMING, TRACKABLE, COMPLETED, NOT_STARTED, NONE, INVITE
}
