/*
 * Bundles ten integer index values, one per adaptive workout field, each zero by default;
 * @JvmField makes each a public field for Java code, with no getters.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

data class AdaptiveWorkoutIndices(
    @JvmField val adaptiveUuidIdx: Int = 0,
    @JvmField val baseWorkoutIdIdx: Int = 0,
    @JvmField val phaseCodeIdx: Int = 0,
    @JvmField val dateIdx: Int = 0,
    @JvmField val descriptionIdx: Int = 0,
    @JvmField val planUuidIdx: Int = 0,
    @JvmField val titleIdx: Int = 0,
    @JvmField val timeSetIdx: Int = 0,
    @JvmField val descriptionCodeIdx: Int = 0,
    @JvmField val tripUuidIdx: Int = 0
)
