/*
 * Holds a pack's workouts along with mutable progress and enrollment state. It answers paywall,
 * lock and completion questions from a workout's position in the array. completeNextWorkout
 * advances progress by one and marks the workout at the new index completed. Equality and hashing
 * use only name and id.
 */
package com.ixmevel.callevel.runningpacks

/**
 * Paywalled Running Pack.
 */
data class RunningPack(val name: String,
                       val packArt: Int,
                       val packHeader: Int,
                       val packTitleImage: Int,
                       val packDescription: String,
                       val workouts: Array<RunningPackWorkout>,
                       val id: String,
                       var progress: Int,
                       var enrolled: Boolean) {

    private val paywallIndex = 3 // NOTE: Zero Based Index

    fun workoutHasPaywall(workoutIndex: Int) : Boolean {
        return workoutIndex >= paywallIndex
    }

    /**
     * indexOf returns -1 for a workout not in the array, which is below the paywall index of 3, so
     * such a workout counts as not paywalled.
     */
    fun workoutHasPaywall(workout: RunningPackWorkout) : Boolean {
        return workoutHasPaywall(workouts.indexOf(workout))
    }

    fun completeNextWorkout() {
        // Stops once progress reaches the last index; for example, with 5 workouts progress never
        // exceeds 4.
        if (progress < workouts.size - 1) {
            progress++
            workouts[progress].completed = true
        }
    }

    val workoutsCompleted: Int get() = workouts.filter { it.completed }.size

    val completedAllWorkouts: Boolean get() = workoutsCompleted == workouts.size

    fun isWorkoutLocked(workout: RunningPackWorkout): Boolean {
        // A workout is locked when it lies more than one position past progress; with progress 1,
        // index 2 is open and index 3 is locked.
        return workouts.indexOf(workout) > progress + 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RunningPack

        if (name != other.name) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
