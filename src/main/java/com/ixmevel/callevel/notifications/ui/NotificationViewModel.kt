/*
 * Loads the notifications screen's data and handles what the user does with follow requests,
 * reporting results to the view through a relay. View events arrive through bindToViewEvents, are
 * handled on an io thread and are dispatched by processViewEvent to fetches, click handling,
 * follow-request handlers or analytics. A fetch combines follow requests, a locally built weekly
 * recap and paged updates into one NotificationState, and then marks notifications as viewed until
 * that succeeds once. Every fetched notification is cached by uuid, and taps and accept/deny
 * actions look their targets up in that cache, so a fetch has to deliver an entry before it can be
 * acted on.
 */
package com.ixmevel.callevel.notifications.ui

import androidx.lifecycle.ViewModel
import androidx.paging.map
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.handler.NotificationFollowRequestHandler
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationAction
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.notifications.repository.NotificationRepository
import com.ixmevel.callevel.notifications.repository.NotificationsMarkViewedSource
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.UUID

class NotificationViewModel(
    private val repository: NotificationRepository,
    private val markViewedSource: NotificationsMarkViewedSource,
    private val logger: EventLogger,
    private val mapper: Map<NotificationType, DisplayableNotificationMapper>,
    private val followRequestHandler: NotificationFollowRequestHandler,
    private val startEndDateUtil: StartEndDateUtil
) : ViewModel() {
    /**
     * Becomes true only when the mark-viewed call succeeds, so each later fetch retries marking
     * until one attempt works.
     */
    private var markedAsViewed: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never terminates and sends only to current subscribers, so events emitted
     * before the view subscribes are lost.
     */
    private val publishRelay: PublishRelay<NotificationEvents.ViewModel> = PublishRelay.create<NotificationEvents.ViewModel>()
    val viewModelEvents: PublishRelay<NotificationEvents.ViewModel> = publishRelay
    /**
     * Written and read from io threads, so every access synchronizes on this list.
     */
    private val notifications: MutableList<Notification> = arrayListOf()

    /**
     * The subscription is held in disposables, so view events are handled until onCleared and the
     * view gets back the same relay the handlers publish to.
     */
    fun bindToViewEvents(viewEvents: Observable<NotificationEvents.View>): Observable<NotificationEvents.ViewModel> {
        disposables.add(
            viewEvents.observeOn(Schedulers.io()).subscribe(
                ::processViewEvent,
                { logE("Error process notification view event", it) }
            )
        )
        return viewModelEvents
    }

    override fun onCleared(){
        super.onCleared()
        // Also cancels any fetch, follow-request call or mark-viewed call still running.
        disposables.dispose()
    }

    fun processViewEvent(event: NotificationEvents.View) {
        // Resume, refresh and reload all start a new fetch, and earlier fetches are not cancelled
        // first.
        when (event) {
            is NotificationEvents.View.OnResume,
            is NotificationEvents.View.OnRefresh,
            is NotificationEvents.View.ReloadClicked -> fetchNotifications()
            is NotificationEvents.View.OnPageViewed -> logViewEventPageViewed()
            is NotificationEvents.View.NotificationTapped -> notificationTapped(event.uuid)
            is NotificationEvents.View.NotificationActioned -> notificationActioned(event.actionTaken)
        }
    }

    private fun fetchNotifications() {
        // Each list is cached before mapping, and a type with no mapper makes the !! throw, which
        // sends the whole fetch to the failure branch.
        val observable = repository.fetchNotificationsFollowRequests()
            .doOnNext {
                // Fetched entries replace cached ones with the same uuid, so lookups by uuid
                // return the latest entry.
                cacheNotifications(it)
            }
            .map { list -> list.map { item -> mapper[item.type]!!.mapItem(item, Unit) } }

        // fetchNotificationRecaps runs at once on the calling thread when this line runs, not when
        // the zip subscribes, and just emits that one list and completes.
        val recaps = Observable.just(fetchNotificationRecaps())
            .doOnNext { list ->
                synchronized(notifications) {
                    // Each recap gets a new random uuid, so uuid replacement in cacheNotifications
                    // would leave the old recap behind, and it is removed by type first.
                    notifications.removeAll { it.type == NotificationType.WEEKLY_RECAP }
                    cacheNotifications(list)
                }
            }
            .map { list -> list.map { item -> mapper[item.type]!!.mapItem(item, Unit) } }

        // The mapping inside pagingData.map runs as pages are loaded, so update items are cached
        // only when their page loads, not when this emits.
        val updates = repository.fetchNotificationsUpdates()
            .subscribeOn(Schedulers.io())
            .map { pagingData ->
                pagingData.map { notification ->
                    cacheNotifications(listOf(notification))
                    mapper[notification.type]!!.mapItem(notification, Unit)
                }
            }
            .map { it.map { notification -> NotificationCell.Notification(NotificationCellType.CELL_TEXT, notification) } }

        // zip pairs the nth items of the three sources, and because recaps emits one item and
        // completes, each fetch yields at most one NotificationState.
        disposables.add(
            Observable.zip(
                observable,
                recaps,
                updates,
                { requests, recapList, data -> NotificationState(data, requests, recapList) }
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // The screen is marked viewed only after the data has been published to
                        // the view.
                        publishRelay.accept(NotificationEvents.ViewModel.DisplayNotifications(it))
                        if (!markedAsViewed) {
                            markNotificationsAsViewed()
                        }
                    },
                    {
                        // An error from any of the three sources or from a mapper lookup ends
                        // here, and the view is told that fetching failed.
                        logE("Failed fetching notification", it)
                        publishRelay.accept(NotificationEvents.ViewModel.NotificationFetchingFailed)
                        logViewEventConnectionError()
                    }
                )
        )
    }

    /**
     * Replaces by uuid: a cache [A, B] with items [B', C] becomes [A, B', C], so replaced entries
     * move to the end.
     */
    private fun cacheNotifications(items: List<Notification>) {
        synchronized(notifications) {
            notifications.removeAll { cached -> items.any { it.uuid == cached.uuid } }
            notifications.addAll(items)
        }
    }

    // Builds a local weekly recap notification starting at this week's start, 17:00
    private fun fetchNotificationRecaps() : List<Notification> {
        // Uses the default time zone and locale, so the week boundary follows the device settings.
        val calendar = Calendar.getInstance()
        calendar.time = startEndDateUtil.thisWeekStart

        // Only the hour is changed, and minutes and seconds from thisWeekStart are kept. Example:
        // if thisWeekStart is Monday 00:00, this gives Monday 17:00.
        calendar[Calendar.HOUR_OF_DAY] = 17
        // If this week start is in future, get previous week start
        if (calendar.timeInMillis > System.currentTimeMillis()) {
            // Example: at Monday 10:00 the Monday 17:00 time is still ahead, so the recap starts
            // the previous Monday at 17:00.
            calendar.add(Calendar.DAY_OF_MONTH, -7)
        }

        val weekStart = calendar.time

        // If no creator is registered for WEEKLY_RECAP, or createDto returns null, the recap list
        // is empty and the fetch goes on without a recap.
        val recapDto = NotificationsModule.notificationDtoCreatorMap[NotificationType.WEEKLY_RECAP]?.let {
            val uuid = UUID.randomUUID().toString()
            val recapDto = it.createDto(
                uuid = uuid,
                categoryTypeRaw = "WEEKLY_RECAP",
                startDate = weekStart.time,
                endDate = Date().time,
                authorizationTypeRaw = "NONE",
                attributes = null
            )
            recapDto?.mapToNotification()
        }
        return if(recapDto != null) listOf(recapDto) else emptyList()
    }

    private fun notificationActioned(actionTaken: NotificationAction) {
        when (actionTaken) {
            is NotificationAction.Accepted -> {
                // An action on a uuid that is not in the cache is dropped without a message or
                // log.
                synchronized(notifications) { notifications.firstOrNull { it.uuid == actionTaken.notificationUuid } }
                    ?.let { acceptFollowRequest(it) }
            }
            is NotificationAction.Denied -> {
                synchronized(notifications) { notifications.firstOrNull { it.uuid == actionTaken.notificationUuid } }
                    ?.let { denyFollowRequest(it) }
            }
        }
    }

    private fun notificationTapped(uuid: UUID) {
        // Only cached notifications produce a HandleClick event, and taps on unknown uuids are
        // ignored.
        synchronized(notifications) { notifications.firstOrNull { it.uuid == uuid } }?.let {
            publishRelay.accept(NotificationEvents.ViewModel.HandleClick(it))
        }
    }
    private fun acceptFollowRequest(notification: Notification) {
        disposables.add(
            followRequestHandler.accept(notification)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { updatedNotification ->
                    synchronized(notifications) {
                        val index = notifications.indexOfFirst { it.uuid == notification.uuid }
                        // Swaps the cached entry in place, so later taps and actions see the
                        // accepted state.
                        notifications[index] = updatedNotification
                    }
                    // Sends only the single updated item, mapped the same way as during a fetch,
                    // so the view can update one cell.
                    publishRelay.accept(
                        NotificationEvents.ViewModel.FollowRequestUpdated(
                            mapper[updatedNotification.type]!!.mapItem(
                                updatedNotification,
                                Unit
                            )
                        )
                    )
                }
                .subscribe(
                    { logD("accepted follow request with success") },
                    { logE("failed to accept follow request", it) }
                )
        )
    }

    private fun denyFollowRequest(notification: Notification) {
        disposables.add(
            followRequestHandler.deny(notification)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { denyResult ->
                        synchronized(notifications) {
                            val index = notifications.indexOfFirst { it.uuid == notification.uuid }
                            // The denied entry replaces the cached one, just as an accepted entry
                            // does.
                            notifications[index] = denyResult.deniedNotification
                        }
                        publishRelay.accept(
                            NotificationEvents.ViewModel.FollowRequestUpdated(
                                mapper[denyResult.deniedNotification.type]!!.mapItem(
                                    denyResult.deniedNotification,
                                    Unit
                                )
                            )
                        )
                        // The analytics event uses the sender id from the deny result and is
                        // logged only after the deny succeeds.
                        logActionEventFollowRequestDenied(denyResult.userId)
                    },
                    { logE("failed to deny follow request") }
                )
        )
    }

    private fun logActionEventFollowRequestDenied(senderID: Long) {
        // Records the follow-request sender and the screen the denial came from.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.FollowRequestDenied(senderID, "Notification")
        logger.logEventExternal(properties.name, properties.properties)
    }

    private fun logViewEventConnectionError() {
        // Logged whenever a fetch fails, whatever the cause of the error.
        val properties: EventNameAndProperties = ViewEventNameAndProperties.NotificationConnectionErrorMessage()
        logger.logEventExternal(properties.name, properties.properties)
    }

    private fun logViewEventPageViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.NotificationScreenViewed()
        logger.logEventExternal(properties.name, properties.properties)
    }

    private fun markNotificationsAsViewed() {
        // The viewed time is the moment marking starts, not the moment the call completes.
        val currentTimeStamp = System.currentTimeMillis()
        disposables.add(
            markViewedSource.markNotificationsAsViewed(Date(currentTimeStamp))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        markedAsViewed = true
                        logE("marked as viewed successfully")
                    },
                    { logE("failed to mark as viewed", it) }
                )
        )
    }
}
