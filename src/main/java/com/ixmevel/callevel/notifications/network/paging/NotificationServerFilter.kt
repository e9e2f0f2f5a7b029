package com.ixmevel.callevel.notifications.network.paging

/**
 * Filter structure on FetchNotification Web Service call
 * filter = {
 *    "include": ["NotificationType"],
 *    "exclude": ["NotificationType"]
 * }
 */
sealed class NotificationServerFilter {

    /**
     * Keys of the filter map needed for server call.
     * [key] is what is used as Map key
     */
    enum class Key(val key: String) {
        /**
         * These strings are the map keys the server reads, so they must match its filter field
         * names.
         */
        INCLUDE("include"),
        EXCLUDE("exclude")
    }

    /**
     * Notification types that can be filtered on the server
     */
    enum class Param {
        /**
         * Sent by name, so renaming a constant changes the value the server receives.
         */
        PENDING_FOLLOW_REQUEST
    }
}
