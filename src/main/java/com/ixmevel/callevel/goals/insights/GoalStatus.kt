package com.ixmevel.callevel.goals.insights

/**
 * Where a goal's progress stands against its deadline, as the insight screens show it.
 */
enum class GoalStatus {
    BlankSlate,
    NoDeadline,
    VeryBehind,
    Behind,
    OnTrack,
    Ahead
}
