package com.ixmevel.callevel.coaching.adaptiveWorkout.model

import java.util.Date

/**
* Enum backed by the integer values used in the web response.
* Do NOT change or reassign the integer values.
*
* Use the companion object's "getByValue" method to get a TrainingPlanAdaptationEnum entry from its int value.
*/
enum class TrainingPlanAdaptationEnum(val value: Int) {
    DO_NOTHING(0),
    NEEDS_ADAPTATION(1),
    EXTEND_PLAN(2);

    /**
     * The dates matter only for EXTEND_PLAN; other entries ignore them.
     */
    fun adaptationData(min: Date?, max: Date?): TrainingPlanAdaptation =
        when (this) {
            DO_NOTHING -> TrainingPlanAdaptation.DoNothing
            NEEDS_ADAPTATION -> TrainingPlanAdaptation.NeedsAdaptation
            EXTEND_PLAN -> TrainingPlanAdaptation.ExtendPlan(min, max)
        }

    companion object {
        /**
         * Returns null for an int with no entry, so callers pick their own fallback for unknown
         * server values.
         */
        fun getByValue(value: Int) = values().firstOrNull { it.value == value }
    }
}
