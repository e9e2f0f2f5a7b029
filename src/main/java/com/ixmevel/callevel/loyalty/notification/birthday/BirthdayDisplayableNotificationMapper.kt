/*
 * Gives every birthday inbox item the same local icon and localized text; only the uuid, time and
 * viewed date come from the notification itself.
 */
package com.ixmevel.callevel.loyalty.notification.birthday

import android.content.Context
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Holds a Context only to resolve the text string.
 */
class BirthdayDisplayableNotificationMapper(
    private val context: Context
) : DisplayableNotificationMapper {
    /**
     * The text is resolved on each call, so it follows the app's current language.
     */
    override fun mapItem(item: Notification, extras: Unit): DisplayableNotification =
        DisplayableNotification.TextNotification(
            item.uuid,
            ImageSource.LocalFile(R.drawable.ic_loyalty_birthday),
            item.time,
            context.getString(R.string.loyalty_birthday_notification),
            item.viewed
        )
}
