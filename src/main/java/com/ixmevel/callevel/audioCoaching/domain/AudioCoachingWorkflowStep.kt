package com.ixmevel.callevel.audioCoaching.domain

/**
 * Where in the workflow a plan is, with its step key and sort order.
 */
enum class AudioCoachingWorkflowStep(val step: String, val order: Int) {
    DRAFT("draft", 0),

    INTERNAL("internal", 1),

    /**
     * Key is "prod", unlike the others, which equal the lowercased name.
     */
    PRODUCTION("prod", 2),

    RETIRED("retired", 3)
}
