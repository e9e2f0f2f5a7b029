/*
 * Analytics event names for a subtype's started, progressed and completed stages. Each when lists
 * the constants with no else branch, so adding an enum constant won't compile until all three
 * properties handle it.
 */
@file:JvmName("ProgressAchievementsNotificationSubTypeKt")

package com.ixmevel.callevel.notification

val ProgressAchievementsNotificationSubType.startedAnalyticsName: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Started"
    }

val ProgressAchievementsNotificationSubType.progressAnalyticsString: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Progressed"
    }

val ProgressAchievementsNotificationSubType.completedAnalyticsString: String
    get() = when (this) {
        ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> "MFS Completed"
    }
