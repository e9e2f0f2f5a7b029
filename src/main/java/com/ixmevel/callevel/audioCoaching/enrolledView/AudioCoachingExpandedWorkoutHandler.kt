/*
 * Keeps an expanded flag for each workout uuid. Unknown uuids read as collapsed, and
 * updateWorkoutExpandedState overrides anything updateExpandedWorkouts seeded.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

class AudioCoachingExpandedWorkoutHandler {
    private val expandedWorkouts: LinkedHashMap<String, Boolean> = LinkedHashMap()

    fun isWorkoutExpanded(workoutUuid: String): Boolean {
        return expandedWorkouts[workoutUuid] ?: false
    }

    fun updateExpandedWorkouts(newWorkouts: List<AcEnrolledWorkoutItemState>) {

        newWorkouts.forEach { enrolledWorkout ->
            if (!expandedWorkouts.containsKey(enrolledWorkout.workoutUuid)) {
                expandedWorkouts[enrolledWorkout.workoutUuid] = enrolledWorkout.isFirstIncompleteWorkout
            }
        }
    }

    fun updateWorkoutExpandedState(workoutUuid: String, isExpanded: Boolean) {
        expandedWorkouts[workoutUuid] = isExpanded
    }
}
