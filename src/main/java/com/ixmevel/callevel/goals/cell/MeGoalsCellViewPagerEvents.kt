package com.ixmevel.callevel.goals.cell

import com.ixmevel.callevel.goals.model.Goal

/**
 * Events emitted from the [MeGoalsCellViewPager] based on user interactions with the [MeGoalsCellView]s.
 */
sealed class MeGoalsCellViewPagerEvents {
    /**
     * Emitted when a cell is tapped; carries that cell's goal.
     */
    data class CellTapped(val goal: Goal): MeGoalsCellViewPagerEvents()
}
