/*
 * Turns a progress-achievement notification into a text notification with a medal icon for the
 * notification list. mapItem casts the input, resolves a subtype from internalName and sends it to
 * one of three builders. Every builder copies uuid, time and viewed unchanged and uses the same
 * icon, so the results differ only in their message. Only the my-first-steps builder varies its
 * message by notification type. The other two use one fixed string whatever the type.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import android.content.Context
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.ui.R

class ProgressAchievementDisplayableNotificationMapper(private val context: Context) : DisplayableNotificationMapper {
    override fun mapItem(item: Notification, extras: Unit): DisplayableNotification {
        // The cast throws ClassCastException for any other Notification implementation, so this
        // mapper must only receive ProgressAchievementNotification items.
        val progressAchievementNotification = item as ProgressAchievementNotification
        // The when has no else branch, so each subtype value that fromApiProperty can return needs
        // its own branch here or the code will not compile.
        return when (ProgressAchievementsNotificationSubType.fromApiProperty(progressAchievementNotification.internalName)) {
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> createMyFirstStepsStartedDisplayableNotification(progressAchievementNotification)
            ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> createChallengeCompletedAchievementDisplayableNotification(
                progressAchievementNotification
            )
            ProgressAchievementsNotificationSubType.SET_A_GOAL -> createSetAGoalDisplayableNotification(
                progressAchievementNotification
            )
        }
    }

    private fun createMyFirstStepsStartedDisplayableNotification(progressAchievementNotification: ProgressAchievementNotification): DisplayableNotification {
        // Only the three achievement types have a message; any other NotificationType makes
        // mapping throw instead of producing a notification.
        val message = when (progressAchievementNotification.type) {
            NotificationType.ACHIEVEMENT_STARTED -> context.getString(R.string.mfs_started_notification_message)
            NotificationType.ACHIEVEMENT_PROGRESSED -> context.getString(R.string.mfs_progress_notification_message)
            NotificationType.ACHIEVEMENT_COMPLETED -> context.getString(R.string.mfs_completed_notification_message)
            else -> throw UnsupportedOperationException()
        }
        // The post time becomes the display date, and a null viewed date stays null in the result.
        return DisplayableNotification.TextNotification(
            uuid = progressAchievementNotification.uuid,
            imageSource = ImageSource.LocalFile(imageResId = R.drawable.ic_medal),
            date = progressAchievementNotification.time,
            message = message,
            viewed = progressAchievementNotification.viewed
        )
    }

    /**
     * The message ignores the notification type, so a started and a completed challenge
     * notification show the same text.
     */
    private fun createChallengeCompletedAchievementDisplayableNotification(progressAchievementNotification: ProgressAchievementNotification): DisplayableNotification =
        DisplayableNotification.TextNotification(
            uuid = progressAchievementNotification.uuid,
            imageSource = ImageSource.LocalFile(imageResId = R.drawable.ic_medal),
            date = progressAchievementNotification.time,
            message = context.getString(R.string.challenge_completed_notification_message),
            viewed = progressAchievementNotification.viewed
        )

    /**
     * Like the challenge builder, this uses one message for every notification type.
     */
    private fun createSetAGoalDisplayableNotification(progressAchievementNotification: ProgressAchievementNotification): DisplayableNotification =
        DisplayableNotification.TextNotification(
            uuid = progressAchievementNotification.uuid,
            imageSource = ImageSource.LocalFile(imageResId = R.drawable.ic_medal),
            date = progressAchievementNotification.time,
            message = context.getString(R.string.goal_achievement_notification),
            viewed = progressAchievementNotification.viewed
        )
}
