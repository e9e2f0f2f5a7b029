/*
 * Binds one notification to a list row made of two lines of text and an icon. setNotification
 * chooses the first line by notification type, formats the post time into the second line, and
 * then calls setIcon, which shows either a bundled drawable or a remote avatar. The helper methods
 * fill string resources and bold the user names inside them. Follow-accepted rows read and reset
 * state on the shared view model and may push an event to the publisher, so binding a row can have
 * effects beyond the row itself.
 */
package com.ixmevel.callevel.notification.viewholders

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.notification.ActivityStats
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notification.NotificationViewEvent
import com.ixmevel.callevel.notification.NotificationViewModel
import com.ixmevel.callevel.notification.old_AggregatedNotification
import com.ixmevel.callevel.notification.old_Notification
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.TextNotificationBinding
import com.ixmevel.callevel.ui.extensions.ImageViewKt
import com.ixmevel.callevel.ui.extensions.StringKt
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import io.reactivex.subjects.PublishSubject

class NotificationViewHolder(
    private val notificationViewModel: NotificationViewModel,
    private val viewEventPublisher: PublishSubject<NotificationViewEvent>,
    private val binding: TextNotificationBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var clickView: ((old_Notification) -> Unit)? = null

    /**
     * Holds the last notification passed to setNotification, including null. The click listener
     * reads it at click time.
     */
    private var notification: old_Notification? = null

    /**
     * Set the callback once. Because the listener looks up the bound notification only when
     * clicked, it stays correct as the recycler rebinds this holder to other items. While nothing
     * is bound, a click does nothing.
     */
    fun setClickView(clickView: ((old_Notification) -> Unit)?) {
        this.clickView = clickView
        binding.root.setOnClickListener {
            notification?.let { notification ->
                clickView?.invoke(notification)
            }
        }
    }

    /**
     * Call this on each bind. Text, date and icon are all rewritten together, so a reused holder
     * does not show stale content from an earlier item.
     */
    fun setNotification(notification: old_Notification?) {
        this.notification = notification

        // A null notification returns before any view is touched, so the row keeps whatever text
        // and icon it showed last.
        if (notification == null) {
            return
        }

        // A missing type throws an exception here rather than falling through to the empty-text
        // branch below.
        val type = notification.getNotificationType() ?: throw Exception("Cannot *not* have a notification type")

        // Any type not listed in this when gets an empty first line, but it still gets a date and
        // an icon.
        binding.firstLineText.text = when (type) {
            NotificationType.GROUP_CHALLENGE_INVITATION -> groupChallengeFirstLine(binding.firstLineText.context, notification)
            NotificationType.COMMENT, NotificationType.LIKE -> commentOrLikeFirstLine(binding.firstLineText.context, notification)
            NotificationType.RX_WORKOUT_REMINDER -> binding.firstLineText.context.getString(R.string.notification_rxWorkoutReminder)
            NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> binding.firstLineText.context.getString(
                R.string.notification_rxWorkoutWeeklyUpdate
            )
            NotificationType.FOLLOWED_BY -> followedByFirstLine(binding.firstLineText.context, notification)
            NotificationType.SHOE_TRACKER_SHOE_LIMIT -> notification.message
            // The cast only succeeds for old_AggregatedNotification instances. Any other class
            // reporting AGGREGATED throws ClassCastException.
            NotificationType.AGGREGATED -> aggregatedFirstLine(binding.firstLineText.context, notification as old_AggregatedNotification)
            NotificationType.FOLLOW_ACCEPTED -> followAcceptedFirstLine(binding.firstLineText.context, notification)
            else -> ""
        }

        binding.secondLineText.text = RKDisplayUtils.prettyDate(notification.getPostTime(), binding.secondLineText.context)

        setIcon(notification)
    }

    private fun setIcon(notification: old_Notification) {
        binding.icon.apply {
            visibility = View.VISIBLE
            // Visibility is reset to VISIBLE first, so a holder that was made INVISIBLE by an
            // earlier item shows its drawable again.
            when (notification.getNotificationType()) {
                NotificationType.GROUP_CHALLENGE_INVITATION -> setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_group_friends
                    )
                )
                NotificationType.RX_WORKOUT_REMINDER, NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_running_man
                    )
                )
                NotificationType.SHOE_TRACKER_SHOE_LIMIT -> setImageResource(R.drawable.ic_shoe)
                else -> {
                    // This branch hides the icon when there is no image
                    // URL. It uses INVISIBLE rather than GONE, so the icon's space stays in the
                    // layout.
                    visibility = if (notification.getIcon() != null) View.VISIBLE else View.INVISIBLE
                    notification.getIcon()?.let { imageUrl ->
                        ImageViewKt.notificationAvatar(binding.icon, binding.icon.context, imageUrl)
                    }
                }
            }
        }
    }

    /**
     * A missing challenge name throws an exception. The display name and the challenge name are
     * both passed to emboldenTerms, so both can appear bold in the invitation text.
     */
    private fun groupChallengeFirstLine(context: Context, notification: old_Notification): CharSequence {
        val challengeName = notification.getChallengeName() ?: throw Exception("Cannot have a challenge without a name")
        val displayName = notification.getDisplayName()
        val notificationText = context.getString(R.string.notification_inviteRunningGroup, displayName, challengeName)
        return StringKt.emboldenTerms(notificationText, context, listOf(displayName, challengeName))
    }

    /**
     * COMMENT and LIKE share this path and differ only in the string resource. Only the user's
     * name is emboldened, not the activity description.
     */
    private fun commentOrLikeFirstLine(context: Context, notification: old_Notification): CharSequence {
        val activityStats = notification.getActivityStats()
        if (activityStats != null) {
            val name = notification.getDisplayName()
            val notificationText = getActivityDescription(
                context,
                activityStats
            ).let { description ->
                if (notification.getNotificationType() == NotificationType.COMMENT) {
                    context.getString(R.string.notification_commented, name, description)
                } else {
                    context.getString(R.string.notification_liked, name, description)
                }
            }
            return StringKt.emboldenTerms(notificationText, context, listOf(name))
        } else {
            // Without activity stats the server-provided message is shown as is
            return notification.getMessage()!!
        }
    }

    /**
     * Produces the "followed you" text with the follower's name emboldened.
     */
    private fun followedByFirstLine(context: Context, notification: old_Notification): CharSequence {
        val name = notification.getDisplayName()
        val followedYouMessage = context.getString(R.string.notification_followedYou, name)

        return StringKt.emboldenTerms(followedYouMessage, context, listOf(name))
    }

    /**
     * The comment or like choice comes from aggregatedType, not from the notification's own type,
     * which is AGGREGATED. Every name in the list is handed to emboldenTerms, even when the
     * formatted text mentions only the first one.
     */
    private fun aggregatedFirstLine(context: Context, notification: old_AggregatedNotification): CharSequence {
        val activityStats = notification.getActivityStats()
        if (activityStats != null) {
            val names = notification.nameList()
            val description = getActivityDescription(
                context,
                activityStats
            )
            val formattedNames = formattedAggregatedNames(context, names)
            val notificationText = if (notification.aggregatedType == NotificationType.COMMENT) {
                context.getString(R.string.notification_commented_plurals, formattedNames, description)
            } else {
                context.getString(R.string.notification_liked_plurals, formattedNames, description)
            }
            return StringKt.emboldenTerms(notificationText, context, names)
        } else {
            // Without activity stats the server-provided message is shown as is
            return notification.getMessage()!!
        }
    }

    /**
     * The branch order matters because evaluation stops at the first true condition. The first
     * branch also consumes view-model state, so the text can differ from one bind to the next.
     */
    private fun followAcceptedFirstLine(context: Context, notification: old_Notification): CharSequence {
        val name = notification.getDisplayName()

        val message = when {
            // This needs all three conditions: the user accepted, this row's id matches the view
            // model's current notification id, and the just-accepted flag is set. It then clears
            // the flag and sets the id to "", so only the first bind afterwards shows "you
            // accepted". Later binds of the same row fall through to the "followed you" text.
            notification.getUserAcceptedFollowRequest() == true
                    && notification.getNotificationId().toString() == notificationViewModel.getCurrentNotificationId()
                    && notificationViewModel.getJustAccepted() -> {
                notificationViewModel.setJustAccepted(false)
                notificationViewModel.setCurrentNotificationId("")
                context.getString(R.string.notification_youAcceptedFollowRequest, name)
            }
            notification.getUserAcceptedFollowRequest() == true -> context.getString(R.string.notification_followedYou, name)
            notification.getUserRejectedFollowRequest() == true -> context.getString(
                R.string.notification_youDeclinedFollowRequest,
                name
            )
            // onNext runs on every bind of such a row, including rebinds after scrolling, so
            // subscribers can receive the same notification more than once.
            notification.getFriendAcceptedFollowRequest() == true -> {
                viewEventPublisher.onNext(NotificationViewEvent.YourFollowRequestAccepted(notification))
                context.getString(R.string.notification_acceptedYourFollowRequest, name)
            }
            notification.getUserAcceptedFollowRequest() == true -> context.getString(
                R.string.notification_youAcceptedFollowRequest,
                name
            )
            else -> context.getString(R.string.notification_followedYou, name)
        }

        return StringKt.emboldenTerms(message, context, listOf(name))
    }

    /**
     * Example: with names ["A", "B", "C", "D"], size is 4, so the plural is selected with quantity
     * 3 and formatted with "A" and 3. With two names the two-user string is used, one name is
     * returned as is, and an empty list throws.
     */
    private fun formattedAggregatedNames(context: Context, names: List<String>): CharSequence {
        return when (names.size) {
            0 -> throw Exception("Cannot have empty names")
            1 -> names[0]
            2 -> context.getString(R.string.notification_twoUsersLikeOrComment, names[0], names[1])
            else -> context.resources.getQuantityString(
                R.plurals.notification_userAndXOthersLikeOrComment,
                names.size - 1,
                names[0],
                names.size - 1
            )
        }
    }

    /**
     * Formats the meters with the abbreviated-unit helper, which is also passed 2. The activity
     * type's UI string is then combined with that distance through the type's variant lookup under
     * the "global_distanceActivity" key.
     */
    private fun getActivityDescription(context: Context, activityStats: ActivityStats): CharSequence {
        val distance = RKDisplayUtils.formatDistanceWithAbbreviatedUnits(
            context,
            activityStats.meters,
            2
        )
        val activityString = activityStats.type.getUiString(context, false).toString()

        return activityStats.type.getGlobalDistanceVariant(context, "global_distanceActivity", activityString, distance)
    }
}
