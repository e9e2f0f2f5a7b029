package com.ixmevel.callevel.goals.widget

/**
 * Redraws the goals home-screen widgets after goals or trips change.
 */
interface GoalsWidgetManager {
    fun updateGoalsWidget()
}
