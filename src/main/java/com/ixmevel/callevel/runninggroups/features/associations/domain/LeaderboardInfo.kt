package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupLeaderboardInfo

/**
 * The RunningGroupLeaderboardInfo of the runninggroups part, under the name these screens use.
 */
typealias LeaderboardInfo = RunningGroupLeaderboardInfo
