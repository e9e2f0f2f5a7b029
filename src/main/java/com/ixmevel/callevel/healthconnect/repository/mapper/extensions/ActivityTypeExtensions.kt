package com.ixmevel.callevel.healthconnect.repository.mapper.extensions

import com.ixmevel.callevel.healthconnect.repository.mapper.ExerciseSessionToRKActivityTypeMapper
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The Health Connect exercise type written for a trip of this activity type: the lowest exercise
 * code that ExerciseSessionToRKActivityTypeMapper reads back as this type. The catch-all types
 * (SPORTS, OTHER) have no code of their own and give null.
 */
val ActivityType.toHealthConnectExerciseSession: Int?
    get() = if (this == ActivityType.SPORTS || this == ActivityType.OTHER) {
        null
    } else {
        (0..MAX_EXERCISE_TYPE).firstOrNull { ExerciseSessionToRKActivityTypeMapper.fromInt(it) == this }
    }

private const val MAX_EXERCISE_TYPE = 83
