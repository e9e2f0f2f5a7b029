/*
 * Checks RunningGroupsEventViewModel by sending view events into `viewEvents` and collecting every
 * view-model event in `emitted`. EventServer acts as both provider and manager and holds the
 * current event. It records each RSVP and changes the stored count on each one, and a delete can
 * be made to fail through deleteError. viewModel() subscribes to viewModelEvents before calling
 * init, and setUp's trampoline io scheduler lets each assertion follow its onNext directly. Tests
 * that need the loaded event send OnResume first.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventManager
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.UUID

/**
 * A running group's event page as its view model runs it: the event is loaded on resume, the RSVP
 * button joins or asks before leaving, and deleting reports why it failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsEventViewModelTest {

    /**
     * Robolectric's application, passed to the event logger in setUp.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Sent as strings in every view event; the event id is parsed as a UUID because
     * RunningGroupEvent stores a UUID.
     */
    private val groupUuid = "7d4b2a1e-0000-4000-8000-000000000001"
    private val eventUuid = UUID.fromString("7d4b2a1e-0000-4000-8000-000000000002")

    /**
     * Only the attendee count, capacity, RSVP status and level vary between tests; all other
     * fields are fixed. By default there are 3 of 10 places taken, no RSVP, and beginner level.
     */
    private fun event(
        attendees: Int = 3,
        capacity: Int = 10,
        rsvp: RunningGroupEventRsvpStatus = RunningGroupEventRsvpStatus.NONE,
        level: RunningGroupsEventLevel? = RunningGroupsEventLevel.BEGINNER
    ) = RunningGroupEvent(
        uuid = eventUuid,
        name = "Tuesday tempo",
        groupName = "River Runners",
        startDateLong = 1_700_000_000_000L,
        endDateLong = 1_700_003_600_000L,
        locale = Locale.US,
        location = RunningGroupLocationInfo(addressName = "Riverside Park", city = "Boston"),
        headerImgUrl = "",
        groupLogo = "",
        description = "Meet at the gate",
        email = null,
        accessLevel = RunningGroupsAccessLevel.MEMBER,
        level = level,
        terrain = RunningGroupsEventTerrain.ROAD,
        activityType = ActivityType.RUN,
        attendeesNum = attendees,
        maxCapacity = capacity,
        attendeesImgUrls = emptyList(),
        rsvpStatus = rsvp
    )

    /** The server's side of the event: what it answers and which RSVPs and deletions it was sent. */
    private class EventServer(var current: RunningGroupEvent) : RunningGroupsEventProvider, RunningGroupsEventManager {
        // Holds every status sent, in order, so a test can check both what was sent and that
        // nothing was sent.
        val rsvps = mutableListOf<RunningGroupEventRsvpStatus>()
        // null makes deletes complete; a test sets it before each delete click to choose the
        // outcome.
        var deleteError: Throwable? = null

        override fun getRunningGroupEvents(runningGroupId: String): Observable<List<RunningGroupEvent>> =
            Observable.just(listOf(current))
        // fromCallable reads `current` when subscribed, not when built, so a fetch after an RSVP
        // sees the updated copy.
        override fun getEventDetails(runningGroupId: String, eventId: String): Single<RunningGroupEvent> =
            Single.fromCallable { current }
        override fun getEventAttendingList(runningGroupId: String, eventId: String): Single<RunningGroupsEventAttendingList> =
            Single.error(UnsupportedOperationException())

        // Worked example: ATTENDING adds one (3 → 4) and any other status takes one away (4 → 3
        // for NONE). The status sent is returned unchanged.
        override fun rsvpToEvent(userId: Long, runningGroupId: String, eventId: String, rsvpStatus: RunningGroupEventRsvpStatus): Single<RunningGroupEventRsvpStatus> {
            rsvps += rsvpStatus
            val joined = rsvpStatus == RunningGroupEventRsvpStatus.ATTENDING
            current = current.copy(rsvpStatus = rsvpStatus, attendeesNum = current.attendeesNum + if (joined) 1 else -1)
            return Single.just(rsvpStatus)
        }

        // Fails with the error set in deleteError, or completes when none is set.
        override fun deleteEvent(runningGroupId: String, eventId: String): Completable =
            deleteError?.let { Completable.error(it) } ?: Completable.complete()

        // Completes for any edit and records nothing.
        override fun editEvent(runningGroupId: String, eventId: String, body: RunningGroupsCreateEditEventDTO): Completable =
            Completable.complete()
    }

    /**
     * Both are per-test state, shared by every view model a test builds, so all of them read the
     * same view events and append to the same list.
     */
    private val viewEvents = PublishSubject.create<RunningGroupsEventViewEvent>()
    private val emitted = mutableListOf<RunningGroupsEventViewModelEvent>()

    /**
     * The same server is passed as both provider and manager. Subscribing before init means
     * nothing init emits is missed.
     */
    private fun viewModel(server: EventServer, access: RunningGroupsAccessLevel = RunningGroupsAccessLevel.MEMBER) =
        RunningGroupsEventViewModel(42L, server, server, EventLoggerFactory.getEventLogger(), access).also {
            it.viewModelEvents.subscribe { event -> emitted += event }
            it.init(viewEvents)
        }

    @Before
    fun setUp() {
        // Errors are logged on their way to the screen; the crash reporter has no service here.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId(): String = "42"
            },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 100
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
        // The view events are read on the io scheduler; here they are handled where they are sent.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun resumeLoadsTheEventAndShowsAFullEventAndNoLevelForNone() {
        // 10 of 10 places taken makes the event full. RSVP NONE means not joined, and level NONE
        // must give no level string.
        viewModel(EventServer(event(attendees = 10, capacity = 10, level = RunningGroupsEventLevel.NONE)))

        viewEvents.onNext(RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid.toString()))

        // single() also checks that the resume produced exactly one event.
        val state = (emitted.single() as RunningGroupsEventViewModelEvent.FetchedEventViewState).state
        assertEquals("Tuesday tempo", state.name)
        assertTrue(state.isFull)
        assertFalse(state.hasJoined)
        assertNull(state.levelUiStringId)
    }

    @Test
    fun rsvpWhenNotJoinedJoinsAndShowsTheServersNewCount() {
        // Worked example: not joined with 3 attendees. The click sends ATTENDING, the server count
        // becomes 4, and EventStatusUpdated must carry that 4 and show the user as joined.
        val server = EventServer(event(attendees = 3))
        viewModel(server)
        viewEvents.onNext(RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid.toString()))

        viewEvents.onNext(RunningGroupsEventViewEvent.RsvpButtonClicked(groupUuid, eventUuid.toString()))

        assertEquals(listOf(RunningGroupEventRsvpStatus.ATTENDING), server.rsvps)
        val updated = (emitted.last() as RunningGroupsEventViewModelEvent.EventStatusUpdated).updatedState
        assertTrue(updated.hasJoined)
        assertEquals(4, updated.attendeesNum)
    }

    @Test
    fun rsvpWhenJoinedAsksFirstAndLeavesOnlyAfterTheConfirmation() {
        // Joined with 4 attendees. The first click may only ask for confirmation; the confirm
        // click sends NONE, and the count becomes 4 − 1 = 3.
        val server = EventServer(event(attendees = 4, rsvp = RunningGroupEventRsvpStatus.ATTENDING))
        viewModel(server)
        viewEvents.onNext(RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid.toString()))

        viewEvents.onNext(RunningGroupsEventViewEvent.RsvpButtonClicked(groupUuid, eventUuid.toString()))

        assertEquals(RunningGroupsEventViewModelEvent.LeaveEventConfirmation, emitted.last())
        // An empty record proves the confirmation step sent no RSVP.
        assertTrue(server.rsvps.isEmpty())

        viewEvents.onNext(RunningGroupsEventViewEvent.LeaveEventConfirmedClick(groupUuid, eventUuid.toString()))

        assertEquals(listOf(RunningGroupEventRsvpStatus.NONE), server.rsvps)
        val updated = (emitted.last() as RunningGroupsEventViewModelEvent.EventStatusUpdated).updatedState
        assertFalse(updated.hasJoined)
        assertEquals(3, updated.attendeesNum)
    }

    @Test
    fun attendeeListOpensForAManagerWithAttendeesButNotForAMember() {
        // The two view models stay subscribed to the same subject. The MEMBER one adds nothing
        // even when the attendee flag is true. The MANAGER one adds nothing when it is false, and
        // exactly one HasAccessToAttendeeList when it is true. The list check at the end proves
        // the MEMBER model stayed silent on that last click. No OnResume is sent, so this needs no
        // loaded event.
        viewModel(EventServer(event()), RunningGroupsAccessLevel.MEMBER)
        viewEvents.onNext(RunningGroupsEventViewEvent.AttendeeListClicked(true))
        assertTrue(emitted.isEmpty())

        viewModel(EventServer(event()), RunningGroupsAccessLevel.MANAGER)
        viewEvents.onNext(RunningGroupsEventViewEvent.AttendeeListClicked(false))
        assertTrue(emitted.isEmpty())
        viewEvents.onNext(RunningGroupsEventViewEvent.AttendeeListClicked(true))
        assertEquals(listOf<RunningGroupsEventViewModelEvent>(RunningGroupsEventViewModelEvent.HasAccessToAttendeeList), emitted)
    }

    @Test
    fun deleteThatTimesOutIsAConnectionFailureAndAnyOtherErrorAServerFailure() {
        // Both failures are plain RuntimeExceptions that differ only in their message, so the
        // expected INTERNET versus SERVER split rests on the message text. Each failure is
        // followed by another click on the same view model, which also shows that a failed delete
        // leaves it taking clicks.
        val server = EventServer(event())
        viewModel(server)
        viewEvents.onNext(RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid.toString()))

        server.deleteError = RuntimeException("timeout")
        viewEvents.onNext(RunningGroupsEventViewEvent.DeleteEventConfirmButtonClicked)
        assertEquals(RunningGroupsEventViewModelEvent.DeleteEventFailure(DeleteEventErrors.INTERNET), emitted.last())

        server.deleteError = RuntimeException("HTTP 500")
        viewEvents.onNext(RunningGroupsEventViewEvent.DeleteEventConfirmButtonClicked)
        assertEquals(RunningGroupsEventViewModelEvent.DeleteEventFailure(DeleteEventErrors.SERVER), emitted.last())

        server.deleteError = null
        viewEvents.onNext(RunningGroupsEventViewEvent.DeleteEventConfirmButtonClicked)
        assertEquals(RunningGroupsEventViewModelEvent.DeleteEventSuccess, emitted.last())
    }
}
