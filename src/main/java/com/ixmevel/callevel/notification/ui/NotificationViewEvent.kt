/*
 * Defines the closed set of input events the notification screen can send: lifecycle and refresh
 * signals as singletons, and taps or actions carrying their data.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.NotificationAction
import java.util.UUID

sealed class NotificationViewEvent {
    object OnPageViewed : NotificationViewEvent()
    object OnRefresh : NotificationViewEvent()
    object OnResume : NotificationViewEvent()
    object ReloadClicked : NotificationViewEvent()
    data class NotificationTapped(val uuid: UUID) : NotificationViewEvent()
    data class NotificationActioned(val actionTaken: NotificationAction) : NotificationViewEvent()
}
