/*
 * Maps plan difficulties to lowercase strings and back, matching case-insensitively so stored text
 * in any case reads back.
 */
package com.ixmevel.callevel.guidedWorkouts.data.typeConverters

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty

import java.util.Locale

internal class PlanDifficultyTypeConverter {

    /**
     * Any text other than the three named levels, including an empty string, decodes to ALL, so
     * ALL round-trips through "all".
     */
    fun fromString(value: String) = when (value.lowercase()) {
        GuidedWorkoutsPlanDifficulty.BEGINNER.name.lowercase() -> GuidedWorkoutsPlanDifficulty.BEGINNER
        GuidedWorkoutsPlanDifficulty.ADVANCED.name.lowercase() -> GuidedWorkoutsPlanDifficulty.ADVANCED
        GuidedWorkoutsPlanDifficulty.INTERMEDIATE.name.lowercase() -> GuidedWorkoutsPlanDifficulty.INTERMEDIATE
        else -> GuidedWorkoutsPlanDifficulty.ALL
    }

    fun toString(planDifficulty: GuidedWorkoutsPlanDifficulty) = planDifficulty.name.lowercase(Locale.US)
}
