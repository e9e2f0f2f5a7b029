package com.ixmevel.callevel.goals

/**
 * Color resource associated with each goal state
 */
enum class GoalTint(val color: Int) {
    /**
     * Only COMPLETED differs; UNACHIEVED and DEFAULT share the accent color.
     */
    COMPLETED(R.color.primarySuccessBackground),
    UNACHIEVED(R.color.accent),
    DEFAULT(R.color.accent)
}
