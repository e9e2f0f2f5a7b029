package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.os.Bundle

/**
 * What the full leaderboard's view model asks of the screen.
 */
sealed class FullLeaderboardViewModelEvent {
    /**
     * Open the stats sheet of one entry; [bundle] holds the association and the user.
     */
    data class ShowLeaderboardStat(val bundle: Bundle) : FullLeaderboardViewModelEvent()
}
