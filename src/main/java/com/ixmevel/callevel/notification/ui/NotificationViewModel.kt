/*
 * Backs the notifications screen. View events are handled on the io scheduler: they fetch follow
 * requests and paged notification updates, answer follow requests, or turn taps into navigation
 * events. Fetches zip the two streams into one NotificationState and push it through the same
 * relay that carries every other outgoing event. The notifications list is shared state: it is
 * filled while data is fetched and paged, and read by the accept, deny and tap handlers. Those
 * handlers can only resolve a uuid after the matching item has been fetched.
 */
package com.ixmevel.callevel.notification.ui




import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.NotificationAction
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import androidx.paging.map
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationInvitationHandler
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notification.ProgressAchievementsNotificationSubType
import com.ixmevel.callevel.notification.completedAnalyticsString
import com.ixmevel.callevel.notification.progressAnalyticsString
import com.ixmevel.callevel.notification.startedAnalyticsName
import com.ixmevel.callevel.notification.repository.Notification
import com.ixmevel.callevel.notifications.repository.NotificationRepository
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.notifications.repository.NotificationsMarkViewedSource
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.getAnalyticsString
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Owns every subscription it starts through disposables. It also owns the group challenge handler,
 * so both are disposed together in onCleared.
 */
class NotificationViewModel(private val repository: NotificationRepository,
                            private val markViewedSource: NotificationsMarkViewedSource,
                            private val followsRepository: FollowsRepository,
                            private val logger: EventLogger,
                            private val mapper: DisplayableNotificationMapper,
                            private val groupChallengeNotifInviteHandler: GroupChallengeNotificationInvitationHandler
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Set to true only when marking as viewed succeeds. After a failure, the next successful fetch
     * tries again.
     */
    private var markedAsViewed = false

    /**
     * A PublishRelay keeps no history, so any event emitted before the view subscribes to the
     * returned stream is lost.
     */
    private val publishRelay: PublishRelay<NotificationViewModelEvent> = PublishRelay.create()
    val viewModelEvents: PublishRelay<NotificationViewModelEvent> = publishRelay
    /**
     * Written from io threads during fetching and read by the action and tap handlers, which is
     * why it uses a copy-on-write list. Nothing clears it, so each fetch appends again. Lookups
     * use the first entry whose uuid matches.
     */
    private val notifications = CopyOnWriteArrayList<Notification>()

    fun bindToViewEvents(viewEvents: Observable<NotificationViewEvent>): Observable<NotificationViewModelEvent> {
        // Events are handled on the io scheduler, off the caller's thread. An exception thrown
        // while handling one (for example an unsupported tap type) is logged and the subscription
        // continues, so later view events are still processed.
        disposables.add(viewEvents.observeOn(Schedulers.io()).subscribe({
            try {
                processViewEvent(it)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error process notification view event", e)
            }
        }, {
            LogUtil.e(TAG, "Error process notification view event", it)
        }))

        return viewModelEvents
    }

    override fun onCleared() {
        super.onCleared()
        groupChallengeNotifInviteHandler.dispose()
        disposables.dispose()
    }

    /**
     * Public, so a direct call runs on the caller's thread and bypasses the error catching in
     * bindToViewEvents. Resume, reload and refresh all lead to a new fetch.
     */
    fun processViewEvent(event: NotificationViewEvent) {
        when (event) {
            is NotificationViewEvent.OnResume,
            NotificationViewEvent.ReloadClicked,
            NotificationViewEvent.OnRefresh -> fetchNotifications()
            is NotificationViewEvent.OnPageViewed -> logViewEventPageViewed()
            is NotificationViewEvent.NotificationActioned -> notificationActioned(event.actionTaken)
            is NotificationViewEvent.NotificationTapped -> notificationTapped(event.uuid)
        }
    }

    /**
     * Every call adds new subscriptions and leaves earlier ones running, so repeated refreshes can
     * have several fetches in flight at once.
     */
    private fun fetchNotifications() {
        // Only the Notification instances in each emitted list are cached. Every item is still
        // mapped for display.
        val includeFollowRequestObs = repository.fetchNotificationsFollowRequests()
            .doOnNext { notifications.addAll(it.filterIsInstance<Notification>()) }
            .map { list -> list.map { notification -> mapper.mapItem(notification, Unit) } }
        // The caching step runs inside PagingData.map, so an item is added to the list only as its
        // page is loaded and collected, not when the PagingData is emitted.
        val excludeFollowRequestObs = repository.fetchNotificationsUpdates()
            .subscribeOn(Schedulers.io())
            .map { pagingNotif -> pagingNotif.map { notification ->
                (notification as? Notification)?.let { notifications.add(it) }
                mapper.mapItem(notification, Unit) }
            }
            .map { pagingCell -> pagingCell.map { notification ->
                NotificationCell.Notification(NotificationCellType.CELL_TEXT, notification)
            } }
        // zip pairs the nth follow request list with the nth paging emission, so the state waits
        // for both streams. An error in either stream ends the zip and triggers the failure
        // branch. The unchecked cast reinterprets the paging data as PagingData<NotificationCell>,
        // which is what NotificationState takes.
        disposables.add(Observable.zip(
            includeFollowRequestObs,
            excludeFollowRequestObs,
            BiFunction { followRequests: List<DisplayableNotification>, pagingNotifs: PagingData<NotificationCell.Notification> ->
                @Suppress("UNCHECKED_CAST")
                NotificationState(pagingNotifs as PagingData<NotificationCell>, followRequests)
            })
            .subscribeOn(Schedulers.io())
            .subscribe({
                publishRelay.accept(NotificationViewModelEvent.DisplayNotifications(it))
                // Marking happens after a state has been shown, so the server is told about it
                // only once the user has had something to see.
                if (!markedAsViewed) {
                    markNotificationsAsViewed()
                }
            }, {
                LogUtil.e(TAG, "Failed fetching notification", it)
                publishRelay.accept(NotificationViewModelEvent.NotificationFetchingFailed)
                logViewEventConnectionError()
            }))
    }

    private fun markNotificationsAsViewed() {
        // The current device time is sent as the moment the notifications were viewed.
        disposables.add(markViewedSource.markNotificationsAsViewed(Date(System.currentTimeMillis()))
            .subscribeOn(Schedulers.io())
            .subscribe({
                markedAsViewed = true
                LogUtil.d(TAG, "marked as viewed successfully")
            }, {
                LogUtil.e(TAG, "failed to mark as viewed", it)
            }))
    }

    private fun notificationActioned(actionTaken: NotificationAction) {
        // A uuid that is not cached, or that belongs to a notification other than UserInteraction,
        // makes the cast throw. bindToViewEvents catches that exception and logs it, and no
        // request is sent.
        if(actionTaken is NotificationAction.Accepted) {
            val notification = notifications.firstOrNull { it.uuid == actionTaken.notificationUuid }
            acceptFollowRequest(notification as Notification.UserInteraction)
        } else if(actionTaken is NotificationAction.Denied) {
            val notification = notifications.firstOrNull { it.uuid == actionTaken.notificationUuid }
            denyFollowRequest(notification as Notification.UserInteraction)
        }
    }

    private fun acceptFollowRequest(notification: Notification.UserInteraction) {
        val user = createUserFromNotif(notification)
        // These statuses are set on the user object before the APPROVE request is sent.
        user.socialNetworkStatusTypeFollowed = SocialNetworkStatus.COMPLETE
        user.socialNetworkStatusTypeFollow = SocialNetworkStatus.NOT_FRIENDS
        disposables.add(followsRepository.updateFollowStatus(user, UserRelationshipRequest.APPROVE)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // The cached entry is replaced so later lookups see the ACCEPTED status. The
                // change is then mapped and emitted on its own, so the view can update that row
                // without a full reload.
                val followRequestCompleted = notification.copy(status = NotificationStatus.ACCEPTED, time = Date())
                notifications[notifications.indexOfFirst { it.uuid == notification.uuid }] = followRequestCompleted
                viewModelEvents.accept(NotificationViewModelEvent.FollowRequestUpdated(mapper.mapItem(followRequestCompleted,Unit)))
            }.subscribe({
                LogUtil.d(TAG, "acceptFollowRequest: Success")
            }, {
                LogUtil.e(TAG, "acceptFollowRequest: Failure")
            }))
    }

    /**
     * Builds just enough of a CalleVelFriend for a follow status update. A null inviting user name
     * becomes an empty string.
     */
    private fun createUserFromNotif(notification: Notification.UserInteraction) = CalleVelFriend().apply {
        rkId = notification.userId
        name = notification.invitingUserName ?: ""
        avatarURI = notification.avatar
    }

    /**
     * Works like acceptFollowRequest but sends DENY and sets DENIED. It also logs the denial
     * analytics event, and only when the request succeeds.
     */
    private fun denyFollowRequest(notification: Notification.UserInteraction) {
        val user = createUserFromNotif(notification)
        disposables.add(followsRepository.updateFollowStatus(user, UserRelationshipRequest.DENY)
            .doOnSuccess {
                val updatedFollowRequest = notification.copy(status = NotificationStatus.DENIED, time = Date())
                notifications[notifications.indexOfFirst { it.uuid == notification.uuid }] = updatedFollowRequest
                viewModelEvents.accept(NotificationViewModelEvent.FollowRequestUpdated(mapper.mapItem(updatedFollowRequest,Unit)))
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.d(TAG, "denyFollowRequest: Success")
                logActionEventFollowRequestDenied(notification.userId)
            }, {
                LogUtil.e(TAG, "denyFollowRequest: Failure", it)
            }))
    }

    /**
     * An unknown uuid is ignored. The tap is handled before the analytics are logged, so a tap
     * type that throws skips the logging.
     */
    private fun notificationTapped(uuid: UUID) {
        val notification = notifications.firstOrNull { it.uuid == uuid }
        notification?.let {
            handleNotificationTap(it)
            logActionEventNotificationPressed(it)
        }
    }

    private fun logViewEventPageViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.NotificationScreenViewed()
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEventConnectionError() {
        val eventNameAndProperties = ViewEventNameAndProperties.NotificationConnectionErrorMessage()
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logActionEventNotificationPressed(notification: Notification) {
        // Assigned exactly once in either branch. The unsupported achievement case returns early
        // instead.
        val notificationNameToLog: String

        //Logging different analytics events for Progress Achievement notifications
        if (notification is Notification.ProgressAchievement){
            // The sub type comes from the notification's internal name, and together with the type
            // it picks the analytics name.
            val subType = ProgressAchievementsNotificationSubType.fromApiProperty(notification.internalName)

            notificationNameToLog = when (notification.type) {
                    NotificationType.ACHIEVEMENT_STARTED -> {
                        subType.startedAnalyticsName
                    }
                    NotificationType.ACHIEVEMENT_PROGRESSED -> {
                        subType.progressAnalyticsString
                    }
                    NotificationType.ACHIEVEMENT_COMPLETED -> {
                        subType.completedAnalyticsString
                    }
                   else -> {
                       // An achievement type other than started, progressed or completed is logged
                       // as an error, and no pressed event is sent.
                       LogUtil.e(TAG, "Notification type is unsupported")
                        return
                   }
            }
        }
        else
            notificationNameToLog = notification.type.getAnalyticsString()

        val eventNameAndProperties = ActionEventNameAndProperties.NotificationPressed(notificationNameToLog)
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logActionEventFollowRequestDenied(senderID: Long) {
        // The sender id is recorded with the fixed source label "Notification".
        val eventNameAndProperties = ActionEventNameAndProperties.FollowRequestDenied(
            senderID,
            "Notification"
        )
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Each supported type becomes exactly one navigation event on the relay. Types that are not
     * supported throw, and bindToViewEvents catches and logs that exception.
     */
    private fun handleNotificationTap(notification: Notification) {
        when (notification) {
            is Notification.Challenge -> when (notification.type) {
                NotificationType.CHALLENGE_INVITATION -> {
                        // Challenge invitations go to the group challenge handler instead of being
                        // emitted as a view model event.
                        groupChallengeNotifInviteHandler.notificationTapped(notification.invitingUserName, notification.challengeId)
                }
                else -> throw Exception("Challenge notification type not supported")
            }
            is Notification.UserInteraction -> when (notification.type) {
                // All three follow related types open the other user's profile, whatever the
                // request's status is.
                NotificationType.FOLLOW_REQUEST,
                NotificationType.FOLLOW_ACCEPTED,
                NotificationType.FOLLOWED_BY -> viewModelEvents.accept(
                    NotificationViewModelEvent.ShowUserProfilePage(
                        notification.userId
                    )
                )
                else -> throw Exception("Follow Request notification type not supported")
            }
            is Notification.Likes -> viewModelEvents.accept(
                NotificationViewModelEvent.ShowTripForLikeOrComment(
                    notification.tripUuid
                )
            )
            is Notification.Comments -> viewModelEvents.accept(
                NotificationViewModelEvent.ShowTripForLikeOrComment(
                    notification.tripUuid
                )
            )
            is Notification.RunningGroup -> {
                // An announcement opens the announcement page. Every other running group type
                // falls back to the group page. Both receive the group uuid as a string.
                when (notification.type) {
                    NotificationType.RUNNING_GROUPS_ANNOUNCEMENT -> {
                        viewModelEvents.accept(NotificationViewModelEvent.ShowRunningGroupAnnouncementPage(notification.groupUuid.toString()))
                    }
                    else -> {
                        viewModelEvents.accept(NotificationViewModelEvent.ShowRunningGroupPage(notification.groupUuid.toString()))
                    }
                }
            }
            is Notification.Basic -> when (notification.type) {
                // These reminder and update types all lead to the training page.
                NotificationType.WORKOUT_REMINDER_CLASS,
                NotificationType.RX_WORKOUT_REMINDER,
                NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> viewModelEvents.accept(
                    NotificationViewModelEvent.ShowTrainingPage
                )
                NotificationType.SHOE_TRACKER_SHOE_LIMIT -> viewModelEvents.accept(
                    NotificationViewModelEvent.ShowShoeTrackerPage
                )
                else -> throw Exception("Basic notification type not supported")
            }
            is Notification.ProgressAchievement -> when (notification.type){
                NotificationType.ACHIEVEMENT_STARTED,
                NotificationType.ACHIEVEMENT_PROGRESSED,
                NotificationType.ACHIEVEMENT_COMPLETED -> {
                    // Started, progressed and completed achievements with the same sub type open
                    // the same details page.
                    val progressAchievementSubType = ProgressAchievementsNotificationSubType.fromApiProperty(notification.internalName)
                    viewModelEvents.accept(progressAchievementEvent(progressAchievementSubType))
                }

                else -> throw Exception("Progress Achievement notification type not supported")
            }
            is Notification.InfoPage -> viewModelEvents.accept(NotificationViewModelEvent.ShowInfoPage(notification.internalName))
        }
    }

    /**
     * Maps the achievement sub type to the details page event that the tap handler emits.
     */
    private fun progressAchievementEvent(subType: ProgressAchievementsNotificationSubType): NotificationViewModelEvent{
        return when (subType) {
            ProgressAchievementsNotificationSubType.MY_FIRST_STEPS ->{
                NotificationViewModelEvent.ProgressAchievementsPage.ShowMyFirstStepsDetailsPage
            }
        }
    }

    companion object {
        /**
         * Uses the simple class name as the tag for every log call in this class.
         */
        internal val TAG = NotificationViewModel::class.java.simpleName
    }
}
