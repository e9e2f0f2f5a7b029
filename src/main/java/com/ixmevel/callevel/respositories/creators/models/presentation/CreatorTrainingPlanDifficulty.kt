/*
 * Closed set of plan difficulty levels, converted to and from their uppercase string names.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

sealed class CreatorTrainingPlanDifficulty {
    object BEGINNER : CreatorTrainingPlanDifficulty()
    object INTERMEDIATE : CreatorTrainingPlanDifficulty()
    object ADVANCED : CreatorTrainingPlanDifficulty()
    object ALL : CreatorTrainingPlanDifficulty()

    companion object {
        // Matches the serialized name case-insensitively; unknown names are rejected.
        internal fun fromSerialized(planName: String): CreatorTrainingPlanDifficulty {
            // uppercase() ignores the device locale, so "beginner" and "Beginner" both give
            // BEGINNER.
            return when (planName.uppercase()) {
                "BEGINNER" -> BEGINNER
                "INTERMEDIATE" -> INTERMEDIATE
                "ADVANCED" -> ADVANCED
                "ALL" -> ALL
                else -> throw Exception("This $planName should not be allowed")
            }
        }

    }

    /**
     * Inverse of fromSerialized: each level yields exactly the name fromSerialized accepts, so a
     * round trip returns the same object, and a new level needs a branch in both places.
     */
    internal val serializerProperty: String
        get() = when (this) {
            BEGINNER -> "BEGINNER"
            INTERMEDIATE -> "INTERMEDIATE"
            ADVANCED -> "ADVANCED"
            ALL -> "ALL"
        }
}
