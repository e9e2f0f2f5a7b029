/*
 * Immutable record of an interval set; only name and description may be null.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class IntervalSetEntity(
    val uuid: String,
    val workoutUuid: String,
    val name: String?,
    val description: String?,
    val repetitions: Int,
    val position: Int
)
