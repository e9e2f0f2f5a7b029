/*
 * A list item whose title and subtitle string resources are both chosen by isUserTeamCaptain,
 * which defaults to false.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import com.ixmevel.callevel.pro.R

data class ManageTeamCtaItem(
  val isUserTeamCaptain: Boolean = false,
  val manageTeamUrl: String? = null
): VirtualRaceInfoItem() {
  /**
   * These are computed on each access, so a copy with a flipped flag switches both resources
   * together.
   */
  val titleResId: Int
    get() = if (isUserTeamCaptain) R.string.virtualRace_manage_team_cta_title else R.string.virtualRace_team_captain_title
  val subtitleResId: Int
    get() = if (isUserTeamCaptain) R.string.virtualRace_manage_team_cta_subtitle else R.string.virtualRace_team_captain_subtitle
}
