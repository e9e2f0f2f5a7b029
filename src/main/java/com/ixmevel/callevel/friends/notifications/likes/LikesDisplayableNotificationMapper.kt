/*
 * Turns a likes notification into a displayable text notification. It builds a trip description
 * from the formatted distance and the lowercased activity noun, and substitutes a generic name for
 * any missing user name. It then picks a message by like count and bolds the user names in it. The
 * message is wrapped with the notification's uuid, avatar, time and viewed state.
 */
package com.ixmevel.callevel.friends.notifications.likes

import android.content.Context
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.notifications.R
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.trips.extensions.getNoun
import com.ixmevel.callevel.ui.extensions.emboldenTerms
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import java.util.Locale

/**
 * Mapper to handle converting input LikesNotification type to output TextNotification as
 * that is our standard display notification type. Under the hood, logic needs to be
 * applied to convert api response to pretty human-readable text. This logic is applied
 * via the mapping function.
 */
class LikesDisplayableNotificationMapper(private val context: Context) : DisplayableNotificationMapper {

    override fun mapItem(item: Notification, extras: Unit): DisplayableNotification {
        // The cast throws if any other notification type is passed, so callers must route only
        // likes notifications here.
        val notification = item as LikesNotification
        val distanceFormatted =
            RKDisplayUtils.formatDistanceWithAbbreviatedUnits(context, notification.distanceMeters, 2)
        // Locale.ROOT lowercases the noun the same way on every device, so it reads correctly
        // mid-sentence.
        val tripNoun = context.getString(notification.tripType.getNoun()).lowercase(Locale.ROOT)
        val tripDescription =
            notification.tripType.getGlobalDistanceVariant(
                context,
                "global_distanceActivity",
                tripNoun,
                distanceFormatted
            )

        val primaryUserName =
            notification.primaryUserName ?: context.getString(R.string.notification_aCallevelUser)
        // Both names fall back to the same generic string, so a message may show it twice.
        val secondaryUserName =
            notification.secondaryUserName ?: context.getString(R.string.notification_aCallevelUser)

        // A count of 1 names one user, 2 names two, 0 throws, and anything else, negatives
        // included, goes to the plural branch.
        val notificationText = when (notification.likes) {
            1 -> {
                context.resources.getString(
                    R.string.notification_liked_one,
                    primaryUserName,
                    tripDescription
                )
            }
            2 -> {
                context.resources.getString(
                    R.string.notification_liked_two,
                    primaryUserName,
                    secondaryUserName,
                    tripDescription
                )
            }
            0 -> {
                throw IllegalArgumentException("Cannot have empty names")
            }
            else -> {
                // The count passed is the other likers besides the primary user, so five likes
                // reads as the primary user and 4 others.
                context.resources.getQuantityString(
                    R.plurals.notification_liked_more_than_three,
                    notification.likes - 1,
                    primaryUserName,
                    notification.likes - 1,
                    tripDescription
                )
            }
        }.emboldenTerms(context, listOf(primaryUserName, secondaryUserName))

        // A null avatar becomes an empty remote file path.
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.RemoteFile(notification.avatar.orEmpty()),
            notification.time,
            notificationText,
            notification.viewed
        )
    }
}
