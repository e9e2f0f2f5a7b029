/*
 * Maps each longest-run time bracket to a fixed English logging label and a display string
 * resource id; unlike the distance brackets, no unit choice is needed.
 */
package com.ixmevel.callevel.goals.goalCoach.questionnaire.longestRun

import com.ixmevel.callevel.goals.R

enum class GoalCoachQuestionnaireLongestRunTime {
    NEVER_RUN_BEFORE,
    TEN_MIN_OR_LESS,
    TEN_TO_THIRTY_MIN,
    MORE_THAN_THIRTY_MIN;

    val loggingAttribute: String
        get() = when (this) {
            NEVER_RUN_BEFORE -> "Never run before"
            TEN_MIN_OR_LESS -> "10 minutes or less"
            TEN_TO_THIRTY_MIN -> "10-30 minutes"
            MORE_THAN_THIRTY_MIN -> "More than 30 minutes"
        }

    /**
     * The result is a resource id, not text. The when covers every constant, so adding a constant
     * will not compile until it is mapped here.
     */
    fun description(): Int {
        return when (this) {
            NEVER_RUN_BEFORE -> R.string.goal_never_run_before
            TEN_MIN_OR_LESS -> R.string.goal_ten_minutes_or_less
            TEN_TO_THIRTY_MIN -> R.string.goal_ten_thirty_minutes
            MORE_THAN_THIRTY_MIN -> R.string.goal_more_than_thiry_minutes
        }
    }
}
