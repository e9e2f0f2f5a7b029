/*
 * Models coaching progress in two shapes under one sealed type. Remote carries a result code, a
 * Double sync timestamp and nullable lists of completed workouts and plan events. Local carries a
 * last-updated string with non-null lists of the same two kinds.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

sealed class AudioCoachingStateDTO {

    /**
     * Remote is a plain class with a protected constructor and private setters, so outside code
     * can read its fields but cannot set them; they start at 0, 0.0 and null. As it is not a data
     * class, it gets no copy or componentN functions, which is why equals, hashCode and toString
     * are written by hand.
     */
    class Remote protected constructor() : AudioCoachingStateDTO() {
        var resultCode: Int = 0
            private set
        var syncTimestamp: Double = 0.0
            private set
        var completedWorkouts: List<AudioCoachingCompletedWorkoutDTO>? = null
            private set
        var planEvents: List<AudioCoachingPlanEventDTO>? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Remote) {
                return false
            }

            val otherDTO: Remote = other

            return resultCode == otherDTO.resultCode &&
                    syncTimestamp.compareTo(otherDTO.syncTimestamp) == 0 &&
                    completedWorkouts == otherDTO.completedWorkouts &&
                    planEvents == otherDTO.planEvents
        }

        override fun hashCode(): Int {
            var result: Int = resultCode.hashCode()
            result = 31 * result + syncTimestamp.hashCode()
            result = 31 * result + (completedWorkouts?.hashCode() ?: 0)
            result = 31 * result + (planEvents?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Remote(resultCode=$resultCode, syncTimestamp=$syncTimestamp, " +
                    "completedWorkouts=$completedWorkouts, planEvents=$planEvents)"
        }
    }

    data class Local(
        val lastUpdated: String,
        val completedWorkouts: List<AudioCoachingCompletedWorkoutDTO>,
        val planEvents: List<AudioCoachingPlanEventDTO>
    ) : AudioCoachingStateDTO()
}
