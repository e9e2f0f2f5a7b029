/*
 * Abstracts where a user's display name and numeric id come from.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

interface VirtualRaceParticipantUserInfoProvider {
    val fullName: String
    val userId: Int
}
