package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import com.ixmevel.callevel.pro.R

/**
 * CTA item for apps to either manage their team or display a captain tag depending on [isUserTeamCaptain]
 *
 * @param isUserTeamCaptain if the current user is the team captain
 */
data class ManageTeamCtaItem(
    val isUserTeamCaptain: Boolean = false,
    val manageTeamUrl: String? = null
) : VirtualRaceInfoItem() {
    /**
     * Captains get the manage-team CTA text; everyone else gets the team captain text. titleResId
     * below uses the same split, so change both together.
     */
    val subtitleResId: Int
        get() {
            return if (isUserTeamCaptain) {
                R.string.virtualRace_manage_team_cta_subtitle
            } else {
                R.string.virtualRace_team_captain_subtitle
            }
        }

    val titleResId: Int
        get() {
            return if (isUserTeamCaptain) {
                R.string.virtualRace_manage_team_cta_title
            } else {
                R.string.virtualRace_team_captain_title
            }
        }
}
