package com.ixmevel.callevel.audioCoaching.domain

/**
 * Difficulty level of an audio coaching plan.
 */
enum class AudioCoachingPlanDifficulty {
    BEGINNER,
    INTERMEDIATE,
    ADVANCED,
    /**
     * ALL is declared last, so ordinal order places it after ADVANCED.
     */
    ALL
}
