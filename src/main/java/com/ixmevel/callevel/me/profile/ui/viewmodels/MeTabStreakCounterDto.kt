/*
 * Pairs streak stats with whether the Me tab counter should animate.
 */
package com.ixmevel.callevel.me.profile.ui.viewmodels

import com.ixmevel.callevel.streaks.data.StreakStats

data class MeTabStreakCounterDto (
    val streakStats: StreakStats,
    val shouldAnimateCounter: Boolean
)
