/*
 * Screen state for an enrolled plan: name, image URLs, current phase workouts, and flags for
 * adjacent phases.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

data class AcEnrolledViewState(val planName: String, val planBackgroundPhotoUrl: String, val planArtPhotoUrl: String, val currentWorkoutsState: List<AcEnrolledWorkoutItemState>, val currentPhaseName: String, val hasNextPhase: Boolean, val hasPreviousPhase: Boolean)
