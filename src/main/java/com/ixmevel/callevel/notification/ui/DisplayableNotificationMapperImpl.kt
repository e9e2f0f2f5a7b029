/*
 * Converts stored notification records into DisplayableNotification items for the notifications
 * UI, building their text from Android string and plural resources through the injected Context.
 * mapItem casts the incoming domain notification to the repository Notification type and hands it
 * to one of eight overloaded convert functions chosen by subtype. Several of these branch again on
 * NotificationType into a create…DisplayableNotification builder. Each path picks a remote or
 * bundled icon, substitutes a generic user string for missing names, bolds names with
 * emboldenTerms, and copies uuid, time and viewed unchanged. Pending follow requests become
 * AcceptDenyNotification, every other path a TextNotification, and the Context is the class's only
 * state.
 */
package com.ixmevel.callevel.notification.ui



import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import android.content.Context
import com.ixmevel.callevel.notification.ProgressAchievementsNotificationSubType
import com.ixmevel.callevel.notification.repository.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.trips.extensions.noun
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.extensions.emboldenTerms
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.util.RKDisplayUtils

@Suppress("LargeClass")
class DisplayableNotificationMapperImpl(private val context: Context) : DisplayableNotificationMapper {
    /**
     * The extras argument is ignored; the result depends only on the item and the Context's
     * current resources.
     */
    override fun mapItem(item: com.ixmevel.callevel.notifications.domain.Notification, extras: Unit): DisplayableNotification {
        // The `as` cast throws ClassCastException if the domain notification is not the repository
        // Notification type, so callers must pass only items that come from that repository.
        return when (val notification = item as Notification) {
            is Notification.Basic -> convert(notification)
            is Notification.Challenge -> convert(notification)
            is Notification.Likes -> convert(notification)
            is Notification.Comments -> convert(notification)
            is Notification.UserInteraction -> convert(notification)
            is Notification.ProgressAchievement -> convert(notification)
            is Notification.InfoPage -> convert(notification)
            is Notification.RunningGroup -> convert(notification)
        }
    }

    private fun convert(basicNotification: Notification.Basic): DisplayableNotification {
        // Only the two Rx workout types and the shoe-limit type are handled; any other type on a
        // Basic notification throws UnsupportedOperationException.
        return when (basicNotification.type) {
            NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> createRxWorkoutWeeklyUpdateDisplayableNotification(basicNotification)
            NotificationType.RX_WORKOUT_REMINDER -> createRxWorkoutReminderDisplayableNotification(basicNotification)
            NotificationType.SHOE_TRACKER_SHOE_LIMIT -> createShoeTrackerDisplayableNotification(basicNotification)
            else -> throw UnsupportedOperationException()
        }
    }

    private fun convert(notification: Notification.Challenge): DisplayableNotification {
        // CHALLENGE_INVITATION is the only supported Challenge type; the rest throw.
        return when (notification.type) {
            NotificationType.CHALLENGE_INVITATION -> createGroupInvitationDisplayableNotification(notification)
            else -> throw UnsupportedOperationException()
        }
    }

    private fun convert(likeNotification: Notification.Likes): DisplayableNotification {
        // The distance and activity phrase is built once and shared by all three like-count
        // wordings below.
        val activityDescription = getActivityDescription(likeNotification.distanceMeters, likeNotification.tripType)

        // Only null falls back to the generic user string here; an empty or blank name is kept as
        // is, unlike the follow and challenge builders, which also replace blank names.
        val primaryUserName = likeNotification.primaryUserName ?: context.getString(R.string.notification_aCallevelUser)
        val secondaryUserName = likeNotification.secondaryUserName ?: context.getString(R.string.notification_aCallevelUser)

        // The like count chooses the wording: 1 names the first user, 2 names both users, and
        // higher counts name the first user plus a count of the rest.
        val text = when (likeNotification.likes) {
            // A count of zero throws a plain Exception rather than producing a notification, so
            // callers must not pass Likes records with no likes.
            0 -> throw Exception("Cannot have empty names")
            1 -> {
                context.resources.getString(
                    R.string.notification_liked_one,
                    primaryUserName, activityDescription
                )
            }
            2 -> {
                context.resources.getString(
                    R.string.notification_liked_two,
                    primaryUserName, secondaryUserName, activityDescription
                )
            }
            else -> {
                // The plural quantity and the count argument are both likes minus the named first
                // user, so 5 likes selects the plural form for 4 and formats 4 into the text.
                context.resources.getQuantityString(
                    R.plurals.notification_liked_more_than_three,
                    likeNotification.likes - 1, primaryUserName, likeNotification.likes - 1, activityDescription
                )
            }
        }

        // Both names are passed for bolding even when the text names only one, and a null avatar
        // becomes an empty RemoteFile path rather than a bundled icon.
        return DisplayableNotification.TextNotification(
            likeNotification.uuid,
            ImageSource.RemoteFile(likeNotification.avatar.orEmpty()),
            likeNotification.time,
            text.emboldenTerms(context, listOf(primaryUserName, secondaryUserName)),
            likeNotification.viewed,
        )
    }

    /**
     * Same shape as the likes converter, but it counts unique commenters rather than comments, so
     * repeat comments by one user do not change the wording.
     */
    private fun convert(commentNotification: Notification.Comments): DisplayableNotification {
        val activityDescription = getActivityDescription(commentNotification.distanceMeters, commentNotification.tripType)

        val primaryUserName = commentNotification.primaryUserName ?: context.getString(R.string.notification_aCallevelUser)
        val secondaryUserName = commentNotification.secondaryUserName ?: context.getString(R.string.notification_aCallevelUser)

        // 1 and 2 commenters get fixed wordings, zero throws, and any higher count goes to the
        // plural branch.
        val text = when (commentNotification.uniqueCommenters) {
            0 -> throw Exception("Cannot have empty names")
            1 -> {
                context.resources.getString(
                    R.string.notification_commented_one,
                    primaryUserName,
                    activityDescription
                )
            }
            2 -> {
                context.resources.getString(
                    R.string.notification_commented_two,
                    primaryUserName,
                    secondaryUserName,
                    activityDescription
                )
            }
            else -> {
                // For 3 commenters the quantity and the formatted count are both 2, meaning the
                // primary commenter plus two others.
                context.resources.getQuantityString(
                    R.plurals.notification_commented_more_than_three,
                    commentNotification.uniqueCommenters - 1, primaryUserName, commentNotification.uniqueCommenters - 1, activityDescription
                )
            }
        }

        return DisplayableNotification.TextNotification(
            commentNotification.uuid,
            ImageSource.RemoteFile(commentNotification.avatar.orEmpty()),
            commentNotification.time,
            text.emboldenTerms(context, listOf(primaryUserName, secondaryUserName)),
            commentNotification.viewed,
        )
    }

    /**
     * Dispatches follow-related types; any other type on a UserInteraction throws
     * UnsupportedOperationException.
     */
    private fun convert(notification: Notification.UserInteraction): DisplayableNotification {
        return when (notification.type) {
            NotificationType.FOLLOW_ACCEPTED -> createFollowAcceptedDisplayableNotification(notification)
            NotificationType.FOLLOW_REQUEST -> createFollowRequestDisplayableNotification(notification)
            NotificationType.FOLLOWED_BY -> createFollowedByDisplayableNotification(notification)
            else -> throw UnsupportedOperationException()
        }
    }

    private fun convert(progressAchievementNotification: Notification.ProgressAchievement): DisplayableNotification {
        // The API's internalName is mapped to a subtype; only MY_FIRST_STEPS has a branch, and the
        // finer choice between started, progressed and completed is made from the notification
        // type later.
        return when (ProgressAchievementsNotificationSubType.fromApiProperty(progressAchievementNotification.internalName)) {
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> {
                createMyFirstStepsStartedDisplayableNotification(progressAchievementNotification)
            }
        }
    }

    /**
     * Both fields are checked only for emptiness, so a blank but non-empty URL or text is used as
     * is.
     */
    private fun convert(notification: Notification.InfoPage): DisplayableNotification {
        // With no icon URL, the bundled logo drawable is shown instead of a remote image.
        val icon = if (notification.iconUrl.isEmpty()) {
            ImageSource.LocalFile(R.drawable.ic_asics_logo)
        } else {
            ImageSource.RemoteFile(notification.iconUrl)
        }

        // The default title is resolved only when the provided text is empty.
        return DisplayableNotification.TextNotification(
            notification.uuid,
            icon,
            notification.time,
            notification.text.ifEmpty { context.getString(R.string.info_page_notification_default_title) },
            notification.viewed
        )
    }

    /**
     * Only the two new-event and announcement types get a formatted, bolded title; other group
     * types show the bare group name.
     */
    private fun convert(notif: Notification.RunningGroup): DisplayableNotification {
        val icon =
            if (notif.groupIcon.isNullOrEmpty()) {
                ImageSource.LocalFile(R.drawable.ic_asics_logo)
            } else {
                ImageSource.RemoteFile(notif.groupIcon)
            }

        // In both formatted branches the group name is the only bolded term.
        val title = when (notif.type) {
            NotificationType.RUNNING_GROUPS_NEW_EVENT -> {
                val text = context.getString(R.string.running_group_notification_new_event, notif.groupName)
                text.emboldenTerms(context, listOf(notif.groupName))
            }
            NotificationType.RUNNING_GROUPS_ANNOUNCEMENT -> {
                val text = context.getString(R.string.running_group_notification_new_announcement, notif.groupName)
                text.emboldenTerms(context, listOf(notif.groupName))
            }
            else -> {
                // Fallback for any other RunningGroup type: the title is the group name without
                // formatting or bolding.
                notif.groupName
            }
        }

        return DisplayableNotification.TextNotification(
            notif.uuid,
            icon,
            notif.time,
            title,
            notif.viewed
        )
    }

    /**
     * Used only for follow requests whose status is ACCEPTED or DENIED; here ACCEPTED picks the
     * accepted wording and any other status the declined wording.
     */
    private fun createActionedFollowRequestDisplayableNotification(notification: Notification.UserInteraction): DisplayableNotification {
        // A null or blank inviting name becomes the generic user string; the same fallback is
        // repeated in each follow and challenge builder.
        val displayName = if (notification.invitingUserName.isNullOrBlank()) {
            context.getString(R.string.notification_aCallevelUser)
        } else {
            notification.invitingUserName
        }

        val text = if (notification.status == NotificationStatus.ACCEPTED) {
            context.getString(R.string.notification_youAcceptedFollowRequest, displayName)
        } else {
            context.getString(R.string.notification_youDeclinedFollowRequest, displayName)
        }

        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.RemoteFile(notification.avatar.orEmpty()),
            notification.time,
            text,
            notification.viewed
        )
    }

    /**
     * Shown when another user accepted this user's follow request; the name is substituted into
     * the resource and then bolded.
     */
    private fun createFollowAcceptedDisplayableNotification(notification: Notification.UserInteraction): DisplayableNotification {
        val displayName = if (notification.invitingUserName.isNullOrBlank()) {
            context.getString(R.string.notification_aCallevelUser)
        } else {
            notification.invitingUserName
        }

        val text = context.getString(
            R.string.notification_acceptedYourFollowRequest,
            displayName
        ).emboldenTerms(context, listOf(displayName))

        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.RemoteFile(notification.avatar.orEmpty()),
            notification.time,
            text,
            notification.viewed
        )
    }

    /**
     * The status decides the layout: an already actioned request becomes a plain text line, while
     * any other status keeps the accept and deny controls.
     */
    private fun createFollowRequestDisplayableNotification(notification: Notification.UserInteraction): DisplayableNotification {
        // Checking the status first means a request answered elsewhere is not offered for
        // answering again.
        if (notification.status == NotificationStatus.ACCEPTED || notification.status == NotificationStatus.DENIED) {
            return createActionedFollowRequestDisplayableNotification(notification)
        } else {
            val displayName = if (notification.invitingUserName.isNullOrBlank()) {
                context.getString(R.string.notification_aCallevelUser)
            } else {
                notification.invitingUserName
            }

            // The resolved display name, which may be the generic fallback, is the term that gets
            // bolded.
            val text = context.getString(R.string.notification_wantsToFollow, displayName).emboldenTerms(context, listOf(displayName))

            // AcceptDenyNotification is produced on this path only, with the same field order as
            // the text notifications.
            return DisplayableNotification.AcceptDenyNotification(
                notification.uuid,
                ImageSource.RemoteFile(notification.avatar.orEmpty()),
                notification.time,
                text,
                notification.viewed
            )
        }
    }

    private fun createFollowedByDisplayableNotification(notification: Notification.UserInteraction): DisplayableNotification {
        val displayName = if (notification.invitingUserName.isNullOrBlank()) {
            context.getString(R.string.notification_aCallevelUser)
        } else {
            notification.invitingUserName
        }

        val text = context.getString(
            R.string.notification_followedYou,
            displayName
        ).emboldenTerms(context, listOf(displayName))

        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.RemoteFile(notification.avatar.orEmpty()),
            notification.time,
            text,
            notification.viewed
        )
    }

    /**
     * Builds the challenge invitation text from the inviter name and the challenge name, bolding
     * both.
     */
    private fun createGroupInvitationDisplayableNotification(
        notification: Notification.Challenge
    ): DisplayableNotification {
        val displayName = if (notification.invitingUserName.isNullOrBlank()) {
            context.getString(R.string.notification_aCallevelUser)
        } else {
            notification.invitingUserName
        }

        // The challenge name goes into the text without a fallback, unlike the inviter name.
        val text = context.getString(
            R.string.notification_inviteRunningGroup,
            displayName, notification.challengeName
        )
        // The icon falls back to a bundled group drawable when the inviter has no avatar, as
        // decided in setChallengeInvitationSenderIcon.
        return DisplayableNotification.TextNotification(
            notification.uuid,
            setChallengeInvitationSenderIcon(notification.avatar),
            notification.time,
            text.emboldenTerms(context, listOf(displayName, notification.challengeName)),
            notification.viewed)
    }

    /**
     * Reached only for the MY_FIRST_STEPS subtype; the message depends on whether the achievement
     * was started, progressed or completed.
     */
    private fun createMyFirstStepsStartedDisplayableNotification(
        notification: Notification.ProgressAchievement
    ): DisplayableNotification {
        // Ordinals of the started, in-progress and completed My First Steps notification types
        val message = when (notification.type.ordinal) {
            NotificationType.ACHIEVEMENT_STARTED.ordinal -> {
                context.getString(R.string.mfs_started_notification_message)
            }
            NotificationType.ACHIEVEMENT_PROGRESSED.ordinal -> {
                context.getString(R.string.mfs_progress_notification_message)
            }
            NotificationType.ACHIEVEMENT_COMPLETED.ordinal -> {
                context.getString(R.string.mfs_completed_notification_message)
            }
            else -> {
                // Any other notification type on a progress achievement throws rather than
                // producing a message.
                throw UnsupportedOperationException()
            }
        }

        // Every My First Steps message uses the same bundled medal icon.
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.LocalFile(R.drawable.ic_medal),
            notification.time,
            message,
            notification.viewed
        )
    }

    /**
     * Fixed text and the bundled shoe icon; nothing from the notification is used except uuid,
     * time and viewed.
     */
    private fun createRxWorkoutReminderDisplayableNotification(
        notification: Notification.Basic
    ): DisplayableNotification {
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.LocalFile(R.drawable.ic_shoe),
            notification.time,
            context.getString(R.string.notification_rxWorkoutReminder),
            notification.viewed
        )
    }

    /**
     * Same layout as the reminder, with the weekly update string instead.
     */
    private fun createRxWorkoutWeeklyUpdateDisplayableNotification(
        notification: Notification.Basic
    ): DisplayableNotification {
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.LocalFile(R.drawable.ic_shoe),
            notification.time,
            context.getString(R.string.notification_rxWorkoutWeeklyUpdate),
            notification.viewed
        )
    }

    /**
     * Same layout again, with the shoe tracker string; the notification's own data does not enter
     * the text.
     */
    private fun createShoeTrackerDisplayableNotification(
        notification: Notification.Basic
    ): DisplayableNotification {
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.LocalFile(R.drawable.ic_shoe),
            notification.time,
            context.getString(R.string.notification_shoeTracker),
            notification.viewed
        )
    }

    /**
     * Produces the activity phrase used in like and comment texts from a formatted distance and
     * the lowercased activity noun.
     */
    private fun getActivityDescription(distanceMeters: Double, tripType: ActivityType): String {
        // Formats the distance with abbreviated units, passing 2 to the formatter.
        val displayedDistance = RKDisplayUtils.formatDistanceWithAbbreviatedUnits(context, distanceMeters, 2)
        // The activity noun resource is lowercased so it reads naturally inside a sentence.
        val displayTag = context.getString(tripType.noun).lowercase()
        // The resource key name, activity word and formatted distance are handed to the activity
        // type, which returns the final phrase.
        return tripType.getGlobalDistanceVariant(context, "global_distanceActivity", displayTag, displayedDistance)
    }

    /**
     * Chooses the sender icon for challenge invitations.
     */
    private fun setChallengeInvitationSenderIcon(avatar: String?): ImageSource {
        // A null, empty or whitespace-only avatar all fall back to the bundled group drawable.
        return if (avatar.isNullOrBlank()) {
            ImageSource.LocalFile(R.drawable.ic_group_friends)
        } else {
            ImageSource.RemoteFile(avatar)
        }
    }
}
