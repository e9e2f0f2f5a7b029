/*
 * Lists the four motivations offered on the first questionnaire page and gives each one a fixed
 * English logging label, a drawable id for its icon and a string id for its text.
 * GoalCoachMainScreen reads icon() and description() to build one cell per constant.
 */
package com.ixmevel.callevel.goals.goalCoach.questionnaire.motivation

import com.ixmevel.callevel.goals.R

enum class GoalCoachQuestionnaireMotivation {
    RUN_WITHOUT_STOPPING,
    RUN_LONGER_DISTANCES,
    MAINTAIN_MY_RUNNING_FITNESS,
    RUN_FASTER;

    /**
     * The label need not match the constant's name; for example, MAINTAIN_MY_RUNNING_FITNESS logs
     * "Maintain my running ability". Labels are hardcoded and stay in English whatever the device
     * language.
     */
    val loggingAttribute: String
        get() = when (this) {
            RUN_WITHOUT_STOPPING -> "Run without stopping or walking"
            RUN_LONGER_DISTANCES -> "Run longer distances"
            MAINTAIN_MY_RUNNING_FITNESS -> "Maintain my running ability"
            RUN_FASTER -> "Run faster"
        }

    /**
     * Returns a drawable id that the screen wraps with painterResource. Because the when is
     * exhaustive, a new constant will not compile until it is given an icon.
     */
    fun icon(): Int {
        return when (this) {
            RUN_WITHOUT_STOPPING -> R.drawable.ic_distance
            RUN_LONGER_DISTANCES -> R.drawable.ic_challenges_outline
            MAINTAIN_MY_RUNNING_FITNESS -> R.drawable.ic_heart_outline
            RUN_FASTER -> R.drawable.ic_total_distance
        }
    }

    /**
     * Returns a string id resolved with stringResource; it must cover every constant, just as
     * icon() does.
     */
    fun description(): Int {
        return when (this) {
            RUN_WITHOUT_STOPPING -> R.string.goal_Run_without_stopping_or_walking
            RUN_LONGER_DISTANCES -> R.string.goal_Run_longer_distances
            MAINTAIN_MY_RUNNING_FITNESS -> R.string.goal_maintain_my_running_ability
            RUN_FASTER -> R.string.goal_run_faster
        }
    }
}
