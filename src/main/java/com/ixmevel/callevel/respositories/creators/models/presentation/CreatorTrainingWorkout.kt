/*
 * Defines the presentation forms of a creator's training workout: three data classes share uuid,
 * name, subtitle, image and description and add fields of their own, and None stands for no
 * workout.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

sealed class CreatorTrainingWorkout {

    data class Custom(
        val uuid: String,
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val warmup: String,
        val intervals: String,
        val repetitions: Int,
        val cooldown: String
    ) : CreatorTrainingWorkout() {
        /**
         * The companion's toString labels the type itself, so "${CreatorTrainingWorkout.Custom}"
         * gives "Custom Workout", while an instance keeps the data class toString listing its
         * fields.
         */
        companion object {
            override fun toString(): String {
                return "Custom Workout"
            }
        }
    }

    data class External(
        val uuid: String,
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val url: String
    ) : CreatorTrainingWorkout() {
        companion object {
            override fun toString(): String {
                return "External Workout"
            }
        }
    }

    data class GuidedWorkout(
        val uuid: String,
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val guidedWorkoutInternalPlanName: String,
        val guidedWorkoutUuid: String
    ) : CreatorTrainingWorkout() {
        companion object {
            override fun toString(): String {
                return "Guided Workout"
            }
        }
    }

    /**
     * A stateless singleton with no fields, equal only to itself.
     */
    object None : CreatorTrainingWorkout()
}
