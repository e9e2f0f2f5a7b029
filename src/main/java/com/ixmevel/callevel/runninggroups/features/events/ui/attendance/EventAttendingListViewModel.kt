/*
 * Loads an event's attendee list each time the screen resumes and publishes it split into managers
 * and members. View actions arrive on viewEvents and go through processEvent. OnResume logs a view
 * event and fetches the list, and OnDestroy disposes every subscription. Fetched users are
 * filtered by access level, mapped and sorted by name. Members are then padded with anonymous
 * entries up to the reported member count before one AttendingListRetrieved is emitted on events.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.attendance

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingListMember
import com.ixmevel.callevel.runninggroups.features.events.repository.EventProvider
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class EventAttendingListViewModel(
    private val eventsProvider: EventProvider,
    private val logger: EventLogger,
    viewEvents: Observable<EventAttendingListActions.View>
) : ViewModel() {

    private val eventPublishSubject: PublishSubject<EventAttendingListActions.ViewModel> = PublishSubject.create()
    /**
     * This is the same subject object. As a PublishSubject it delivers only to observers already
     * subscribed, so a result emitted before the screen subscribes is not received by the screen.
     */
    val events: PublishSubject<EventAttendingListActions.ViewModel> = eventPublishSubject

    /**
     * Holds the view-event subscription and every fetch subscription, so clearing it stops all of
     * them together.
     */
    private val disposable = CompositeDisposable()

    init {
        viewEvents
            .subscribeOn(Schedulers.io())
            .subscribe(
                { processEvent(it) },
                { logE(this, "Something went wrong subscribing to view events", it) }
            )
            .also { disposable.add(it) }
    }

    /**
     * Clearing also disposes the view-event subscription, so no actions are processed after
     * OnDestroy.
     */
    private fun clearDisposable() = disposable.clear()

    private fun loadAttendingList(groupUuid: String, eventUuid: String) {
        // Logged on every call, so each resume counts as a separate view.
        logViewEvent()
        eventsProvider.getEventAttendingList(
            groupUuid = groupUuid,
            eventUuid = eventUuid
        )
            .subscribe(
                {
                    // Managers and admins share the first section. Users whose access level is not
                    // MANAGER, ADMIN or MEMBER appear in neither list.
                    val admins = it.attendingList
                        .filter { user ->
                            user.accessLevel == RGAccessLevel.MANAGER || user.accessLevel == RGAccessLevel.ADMIN
                        }
                        .map { admin ->
                            EventAttendingListMember(
                                name = admin.name,
                                profilePicture = admin.profilePicture,
                                distance = admin.totalDistance
                            )
                        }
                        .sortedBy { admin ->
                            admin.name
                        }
                    val members = it.attendingList
                        .filter { user ->
                            user.accessLevel == RGAccessLevel.MEMBER
                        }
                        .map { member ->
                            EventAttendingListMember(
                                name = member.name,
                                profilePicture = member.profilePicture,
                                distance = member.totalDistance
                            )
                        }
                        .sortedBy { member ->
                            member.name
                        }
                    // Attendees not included in the list are shown as anonymous entries
                    val placeholders = (it.numMembers - it.attendingList.size).let { rem ->
                        (1..rem).map {
                            // Each placeholder has every field null, so the adapter shows the
                            // default name, hides the distance and shows the fallback avatar.
                            EventAttendingListMember(
                                name = null,
                                profilePicture = null,
                                distance = null
                            )
                        }
                    }
                    // Placeholders follow the sorted members. Example: numMembers 10 with 7
                    // returned users gives 3 anonymous entries. If the difference is zero or
                    // negative, the range 1..rem is empty and none are added.
                    eventPublishSubject.onNext(
                        EventAttendingListActions.ViewModel.AttendingListRetrieved(
                            adminManagers = admins,
                            members = members + placeholders
                        )
                    )
                },
                {
                    // On failure the error is only logged, and no event is emitted.
                    logE(this, "Error pulling attending list", it)
                }
            )
            .also {
                // The fetch subscription is added here so that OnDestroy can dispose a fetch that
                // is still running.
                disposable.add(it)
            }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.PublicRunningGroupEventAttendingListViewed()
            .let { event: EventNameAndProperties ->
                logger.logEventExternal(event.name, event.properties)
            }
    }

    /**
     * Each OnResume starts another fetch alongside any that are still running.
     */
    private fun processEvent(event: EventAttendingListActions.View) = when (event) {
        is EventAttendingListActions.View.OnDestroy -> clearDisposable()
        is EventAttendingListActions.View.OnResume -> loadAttendingList(
            groupUuid = event.groupUuid,
            eventUuid = event.eventUuid
        )
    }
}
