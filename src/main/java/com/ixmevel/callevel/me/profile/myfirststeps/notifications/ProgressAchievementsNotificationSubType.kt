/*
 * Lists the progress-achievement sub-types and maps the API's lowercase sub-type strings onto
 * them.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

enum class ProgressAchievementsNotificationSubType {
    MY_FIRST_STEPS,
    SET_A_GOAL,
    COMPLETE_ASSOCIATED_CHALLENGE;

    companion object {
        fun fromApiProperty(subType: String): ProgressAchievementsNotificationSubType {
            // Matching is exact and case-sensitive; the API string create_a_goal maps to
            // SET_A_GOAL, and any other string throws IllegalArgumentException.
            return when (subType) {
                "my_first_steps" -> MY_FIRST_STEPS
                "create_a_goal" -> SET_A_GOAL
                "complete_associated_challenge" -> COMPLETE_ASSOCIATED_CHALLENGE
                else -> throw IllegalArgumentException("Unrecognized notification type: $subType")
            }
        }
    }
}
