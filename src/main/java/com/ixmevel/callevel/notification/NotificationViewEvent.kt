/*
 * Defines a closed set of events: two carry one old_Notification, two carry a JSON object plus a
 * string-keyed map, and two are data-free singletons.
 */
package com.ixmevel.callevel.notification

import org.json.JSONObject

/**
 * Because the class is sealed, a when over these events can be exhaustive without an else branch,
 * so adding a subclass makes each such when handle it.
 */
sealed class NotificationViewEvent {
    data class FollowRequestAccepted(val notification: old_Notification): NotificationViewEvent()
    data class YourFollowRequestAccepted(val notification: old_Notification): NotificationViewEvent()
    data class FollowRequestDenied(val notificationsChanged: JSONObject, val actionsTaken: Map<String, Any>): NotificationViewEvent()
    data class OnStop(val notificationsChanged: JSONObject, val actionsTaken: Map<String, Any>): NotificationViewEvent()
    object OnPause: NotificationViewEvent()
    object OnDestroy: NotificationViewEvent()
}
