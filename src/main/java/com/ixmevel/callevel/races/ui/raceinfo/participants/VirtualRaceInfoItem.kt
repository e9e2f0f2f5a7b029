/*
 * Models the rows of a race info list as a sealed hierarchy: participant rows that share self,
 * status, distance and trip id, split into individual and relay kinds, plus a team-management
 * call-to-action row whose captain flag picks its text resources.
 */
package com.ixmevel.callevel.races.ui.raceinfo.participants

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus
import androidx.annotation.StringRes
import com.ixmevel.callevel.races.R

sealed class VirtualRaceInfoItem {

    /**
     * Shared base so both participant kinds can be handled alike; each subclass overrides these
     * fields and passes the same values up.
     */
    sealed class VirtualRaceInfoParticipantItem(
        open val self: Boolean,
        open val status: VirtualRaceParticipantStatus,
        open val lengthMeters: Long,
        open val tripUUID: String?
    ): VirtualRaceInfoItem()

    /**
     * An individual entrant is always the current user, so self is fixed to true instead of being
     * a parameter.
     */
    data class IndividualParticipantItem(
        val fullName: String,
        override val status: VirtualRaceParticipantStatus,
        override val lengthMeters: Long,
        override val tripUUID: String?
    ): VirtualRaceInfoParticipantItem(true, status, lengthMeters, tripUUID)

    data class RelayParticipantItem(
        val fullName: String,
        override val self: Boolean,
        val isTeamCaptain: Boolean,
        val segmentPosition: Int,
        override val status: VirtualRaceParticipantStatus,
        override val lengthMeters: Long,
        override val tripUUID: String?
    ): VirtualRaceInfoParticipantItem(self, status, lengthMeters, tripUUID) {
        fun isAssignedToSegment(): Boolean {
            // Only NONE and INVITE count as unassigned; every other status returns true.
            return status != VirtualRaceParticipantStatus.NONE && status != VirtualRaceParticipantStatus.INVITE
        }
    }

    /**
     * Both fields are mutable with defaults, so the row can be created empty and filled in later.
     */
    data class ManageTeamCtaItem(var isUserTeamCaptain: Boolean = false, var manageTeamUrl: String? = null): VirtualRaceInfoItem() {

        @StringRes
        fun getTitleResId(): Int {
            return if(isUserTeamCaptain) R.string.virtualRace_manage_team_cta_title else R.string.virtualRace_team_captain_title
        }

        @StringRes
        fun getSubtitleResId(): Int {
            return if(isUserTeamCaptain) R.string.virtualRace_manage_team_cta_subtitle else R.string.virtualRace_team_captain_subtitle
        }
    }
}
