/*
 * Maps each longest-run distance bracket to a fixed English logging label and to a display string
 * resource whose wording depends on the unit system. Both mappings use exhaustive when expressions
 * over the four constants.
 */
package com.ixmevel.callevel.goals.goalCoach.questionnaire.longestRun

import com.ixmevel.callevel.goals.R

enum class GoalCoachQuestionnaireLongestRunDistance {
    LESS_THAN_FIVE_KM,
    FIVE_TO_TEN_KM,
    TEN_TO_FIFTEEN_KM,
    MORE_THAN_FIFTEEN_KM;

    /**
     * The label takes no useMetric flag, so the same kilometre wording is logged whichever unit
     * the user sees.
     */
    val loggingAttribute: String
        get() = when (this) {
            LESS_THAN_FIVE_KM -> "5 km or less"
            FIVE_TO_TEN_KM -> "5-10 km"
            TEN_TO_FIFTEEN_KM -> "10-15 km"
            MORE_THAN_FIFTEEN_KM -> "More than 15 km"
        }

    /**
     * Returns an R.string id rather than text. useMetric picks between a kilometre and a mile
     * resource; for example, FIVE_TO_TEN_KM with false yields R.string.goal_three_to_five_miles.
     */
    fun description(useMetric: Boolean): Int {
        return when (this) {
            LESS_THAN_FIVE_KM -> if (useMetric) R.string.goal_five_km_or_less else R.string.goal_three_mile_or_less
            FIVE_TO_TEN_KM -> if (useMetric) R.string.goal_five_to_ten_km else R.string.goal_three_to_five_miles
            TEN_TO_FIFTEEN_KM -> if (useMetric) R.string.goal_ten_to_fifteen_km else R.string.goal_six_to_10_miles
            MORE_THAN_FIFTEEN_KM -> if (useMetric) R.string.goal_more_than_fifteen_km else R.string.goal_more_than_ten_miles
        }
    }
}
