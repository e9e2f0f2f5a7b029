package com.ixmevel.callevel.goals.type.finishRace

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The trip activity type of a race: running, walking and cycling map to their own; a triathlon, and
 * any other race activity, to OTHER (as the older FinishRaceGoal.setJsonData maps them).
 */
val RaceActivityType.toActivityType: ActivityType
    get() = when (this) {
        RaceActivityType.RUNNING -> ActivityType.RUN
        RaceActivityType.WALKING -> ActivityType.WALK
        RaceActivityType.CYCLING -> ActivityType.BIKE
        else -> ActivityType.OTHER
    }
