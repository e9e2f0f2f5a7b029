package com.ixmevel.callevel.goals.goalCoach.questionnaire.frequency

import androidx.annotation.StringRes
import com.ixmevel.callevel.goals.R

/**
 * Declaration order is the order the options appear on the questionnaire screen, so reordering the
 * constants reorders the buttons.
 */
enum class GoalCoachQuestionnaireWorkoutFrequency {
    ONE,
    TWO,
    THREE,
    FOUR_OR_MORE;

    /**
     * The value used by the frequency question :
     * Index 0: option 1 : 1
     * Index 1: option 2 : 2
     * Index 2: option 3 : 3
     * Index 3: option 4 : 4
     */
    fun intValue() = when (this) {
        ONE -> 1
        TWO -> 2
        THREE -> 3
        // FOUR_OR_MORE maps to 4, so 4 also covers any higher frequency.
        FOUR_OR_MORE -> 4
    }

    @StringRes
    fun description() = when (this) {
        ONE -> R.string.goal_frequency_one
        TWO -> R.string.goal_frequency_two
        THREE -> R.string.goal_frequency_three
        FOUR_OR_MORE -> R.string.goal_frequency_four_or_more
    }

    /**
     * The attribute represents current goal frequency selected value
     * +--------------------+-----------------------------+
     * | value              | { 1, 2, 3, 4 or more }      |
     * | type               | STRING                      |
     * +--------------------+-----------------------------+
     */
    val loggingAttribute: String
        get() {
            return when (this) {
                ONE -> "1"
                TWO -> "2"
                THREE -> "3"
                // Only this value differs from its intValue, logging the text "4 or more" instead
                // of "4".
                FOUR_OR_MORE -> "4 or more"
            }
        }
}
