/*
 * Gives each progress-achievement subtype its analytics label for the started, progressed and
 * completed stages. Each when has no else, so a new enum constant won't compile until every
 * property handles it.
 */
@file:JvmName("ProgressAchievementsNotificationSubTypeKt")

package com.ixmevel.callevel.profile.myfirststeps.notifications

/**
 * SET_A_GOAL and COMPLETE_ASSOCIATED_CHALLENGE return the same label in all three properties, so
 * only MY_FIRST_STEPS differs by stage.
 */
val ProgressAchievementsNotificationSubType.completedAnalyticsString: String
    get() {
        return when (this) {
            ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Completed"
            ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
        }
    }

val ProgressAchievementsNotificationSubType.startedAnalyticsName: String
    get() {
        return when (this) {
            ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Started"
            ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
        }
    }

val ProgressAchievementsNotificationSubType.progressAnalyticsString: String
    get() {
        return when (this) {
            ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Progressed"
            ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
        }
    }
