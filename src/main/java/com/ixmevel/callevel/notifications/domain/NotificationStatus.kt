package com.ixmevel.callevel.notifications.domain
/**
 * NONE means untouched; ACCEPTED and DENIED are outcomes for follow requests only.
 */
enum class NotificationStatus {
    NONE,       // no action has been taken
    HIDDEN,     // action taken is to hide the notification
    ACCEPTED,   // action taken is to accept a follow request
    DENIED      // action taken is to deny a follow request
}
