/*
 * Extension properties giving the analytics label for each sub-type at the started, progress and
 * completed stages.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

val ProgressAchievementsNotificationSubType.startedAnalyticsName: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Started"
        ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
        ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
    }

/**
 * Only MY_FIRST_STEPS gets a different label at each stage. The other two return the same string
 * at all three stages; for example, SET_A_GOAL yields "Set a Goal" whether it was started,
 * progressed or completed.
 */
val ProgressAchievementsNotificationSubType.progressAnalyticsString: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Progressed"
        ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
        ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
    }

val ProgressAchievementsNotificationSubType.completedAnalyticsString: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Completed"
        ProgressAchievementsNotificationSubType.SET_A_GOAL -> "Set a Goal"
        ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> "Challenge Completion"
    }
