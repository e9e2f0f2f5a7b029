package com.ixmevel.callevel.coaching.rxWorkouts

/**
 * Where the Rx workouts flow starts: its onboarding questions, its first-time experience, or the
 * Elite purchase for a user who has already seen the first-time experience.
 */
enum class RXWorkoutsStartPoint {
    ONBOARDING,
    FTE,
    ELITE_PURCHASE
}
