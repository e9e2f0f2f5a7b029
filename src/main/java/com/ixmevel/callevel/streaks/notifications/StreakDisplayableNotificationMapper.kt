/*
 * Turns a streak notification into a text notification for display. The image and localized
 * message are fixed, so only the id, time and viewed date differ from item to item.
 */
package com.ixmevel.callevel.streaks.notifications

import android.content.Context
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.pro.R

/**
 * A [DisplayableNotificationMapper] for [StreakNotification]s.
 */
class StreakDisplayableNotificationMapper(
    private val context: Context
) : DisplayableNotificationMapper {
    override fun mapItem(
        item: Notification,
        extras: Unit
    ): DisplayableNotification {
        // The cast throws ClassCastException for any other Notification, so this mapper must only
        // receive streak items.
        val notification = item as StreakNotification
        return DisplayableNotification.TextNotification(
            notification.uuid,
            ImageSource.LocalFile(R.drawable.blue_flame_completed),
            notification.time,
            context.getString(com.ixmevel.callevel.ui.R.string.streak_notification),
            notification.viewed
        )
    }
}
