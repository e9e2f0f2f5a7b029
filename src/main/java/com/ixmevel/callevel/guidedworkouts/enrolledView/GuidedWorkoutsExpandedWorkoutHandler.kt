package com.ixmevel.callevel.guidedworkouts.enrolledView

/**
 * Unknown uuids read as collapsed until they are added by either update method.
 */
class GuidedWorkoutsExpandedWorkoutHandler {

    // Track expansion state for each item
    private val expandedWorkouts = mutableMapOf<String, Boolean>()

    /**
     * getter for expanded state
     */
    fun isWorkoutExpanded(workoutUuid: String): Boolean = expandedWorkouts[workoutUuid] ?: false

    /**
     * updates state of expanded workouts
     */
    fun updateExpandedWorkouts(newWorkouts: List<GuidedWorkoutsEnrolledWorkoutItemState>) {
        // Initialize expansion states for unseen workouts (expanded only for the first incomplete)
        newWorkouts.forEach { listItem ->
            if (!expandedWorkouts.containsKey(listItem.workoutUuid)){
                // Existing entries are never overwritten, so a user's toggle survives list
                // refreshes; only unseen uuids get this default.
                expandedWorkouts[listItem.workoutUuid] = listItem.isFirstIncompleteWorkout
            }
        }
    }

    /**
     * updates state of a single workout
     */
    fun updateWorkoutExpandedState(workoutUuid: String, isExpanded: Boolean) {
        expandedWorkouts[workoutUuid] = isExpanded
    }
}
