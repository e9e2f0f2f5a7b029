package com.ixmevel.callevel.loyalty.notification.birthday

import android.content.Context
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Opens the birthday card (through the membership screen when loyalty is supported).
 */
class BirthdayNotificationClickHandler : NotificationClickHandler {
    override fun onClick(context: Context, notification: Notification) {
        context.startActivity(LoyaltyModule.getBirthdayCardIntentFromNotification(context))
    }
}
