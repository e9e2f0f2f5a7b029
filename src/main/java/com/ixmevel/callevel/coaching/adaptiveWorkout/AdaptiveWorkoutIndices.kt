package com.ixmevel.callevel.coaching.adaptiveWorkout

/**
 * Holds one index per workout field; every index defaults to 0 unless passed in.
 */
data class AdaptiveWorkoutIndices(
    val adaptiveUuidIdx: Int = 0,
    val baseWorkoutIdIdx: Int = 0,
    val phaseCodeIdx: Int = 0,
    val dateIdx: Int = 0,
    val descriptionIdx: Int = 0,
    val planUuidIdx: Int = 0,
    val titleIdx: Int = 0,
    val timeSetIdx: Int = 0,
    val descriptionCodeIdx: Int = 0,
    val tripUuidIdx: Int = 0
)
