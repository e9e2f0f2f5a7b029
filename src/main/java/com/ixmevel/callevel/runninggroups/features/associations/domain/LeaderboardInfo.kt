package com.ixmevel.callevel.runninggroups.features.associations.domain

/**
 * The group page's leaderboard info (runningGroups.ui.group.leaderboard), under the name these
 * screens use.
 */
typealias LeaderboardInfo = com.ixmevel.callevel.runningGroups.ui.group.leaderboard.LeaderboardInfo
