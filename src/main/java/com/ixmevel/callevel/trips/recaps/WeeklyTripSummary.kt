package com.ixmevel.callevel.trips.recaps

import com.ixmevel.callevel.trips.model.Trip

/** The trips of the week a recap covers, those of the week before, and the streak up to then. */
data class WeeklyTripSummary(
    val lastWeeksTrips: List<Trip>,
    val weekPriorTrips: List<Trip>,
    val streak: WeeklyStreak
)
