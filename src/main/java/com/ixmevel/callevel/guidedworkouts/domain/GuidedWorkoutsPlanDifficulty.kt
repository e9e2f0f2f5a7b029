/*
 * Four difficulty levels, with ALL as a separate fourth value.
 */
package com.ixmevel.callevel.guidedworkouts.domain

enum class GuidedWorkoutsPlanDifficulty {
    BEGINNER,
    INTERMEDIATE,
    ADVANCED,
    ALL,
}
