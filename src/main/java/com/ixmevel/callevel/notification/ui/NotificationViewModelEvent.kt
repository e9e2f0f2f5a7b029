/*
 * Defines the closed set of outcomes sent back to the notification screen: a failed fetch, a new
 * list state, an updated follow request, or a page to open. Being sealed, a `when` over it can be
 * exhaustive without an else branch.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import java.util.UUID

sealed class NotificationViewModelEvent {
    object NotificationFetchingFailed : NotificationViewModelEvent()
    data class DisplayNotifications(val state: NotificationState) : NotificationViewModelEvent()
    data class FollowRequestUpdated(val notification: DisplayableNotification) : NotificationViewModelEvent()

    sealed class ProgressAchievementsPage : NotificationViewModelEvent() {
        object ShowMyFirstStepsDetailsPage : NotificationViewModelEvent()
    }
    data class ShowRunningGroupPage(val groupUuid: String) : NotificationViewModelEvent()
    data class ShowRunningGroupAnnouncementPage(val groupUuid: String) : NotificationViewModelEvent()
    /**
     * Identifiers differ by target: trips use a UUID, running groups a plain String, and user
     * profiles a Long.
     */
    data class ShowTripForLikeOrComment(val tripUuid: UUID) : NotificationViewModelEvent()
    data class ShowUserProfilePage(val userId: Long) : NotificationViewModelEvent()
    object ShowTrainingPage : NotificationViewModelEvent()
    object ShowShoeTrackerPage : NotificationViewModelEvent()
    data class ShowInfoPage(val internalName: String) : NotificationViewModelEvent()
}
