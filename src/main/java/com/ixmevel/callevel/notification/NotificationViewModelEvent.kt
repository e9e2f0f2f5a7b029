package com.ixmevel.callevel.notification

/**
 * Events the view reacts to after trying to accept a follow request.
 */
sealed class NotificationViewModelEvent {
    /**
     * @param notification The notification that has been updated to show it has been accepted
     */
    data class UpdateAcceptedFollowRequestNotification(val notification: old_Notification) : NotificationViewModelEvent()
    /**
     * This event is fired when an error occurred when attempting to accept a follow request
     */
    object ErrorOccurredAcceptingRequest : NotificationViewModelEvent()
}
