/*
 * Checks the attending-list view model by feeding it view events through a PublishSubject and
 * reading what it emits on `events`. An OnResume makes it ask the provider for the list and emit
 * one AttendingListRetrieved event: organisers, members and empty rows for free places. An
 * OnDestroy sent first means a later resume emits nothing. setUp must run before any view model is
 * built, because it installs the crash logger and initialises the event logger that each test
 * takes from EventLoggerFactory. It also puts the io scheduler on trampoline, so every onNext is
 * fully handled before the next assertion; tearDown removes that hook.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupMember
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.Locale

/**
 * The list of who is going to a running group's event, as its organisers see it: organisers first
 * and members after, each by name, and an empty row for each place still free.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsEventAttendingListViewModelTest {

    /**
     * Robolectric's application, needed by EventLoggerFactory.initEventLogger in setUp.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The id is the name's length, so all four three-letter members share id 3, and the assertions
     * go by name only. The picture URL is built from the name, so the expected rows can be written
     * from it. The last argument comes back as the row's distance, e.g. Max's 40.
     */
    private fun member(name: String, level: RunningGroupsAccessLevel, km: Int) =
        RunningGroupMember(name.length, name, "https://pictures.example/$name.jpg", Date(0), level, km)

    /** The server's answer for the event's attending list. */
    private class AttendingServer(private val list: RunningGroupsEventAttendingList) : RunningGroupsEventProvider {
        // getEventAttendingList is the only call that gives data: the event list is empty, and
        // event details end in an error.
        override fun getRunningGroupEvents(runningGroupId: String): Observable<List<RunningGroupEvent>> = Observable.empty()
        override fun getEventDetails(runningGroupId: String, eventId: String): Single<RunningGroupEvent> =
            Single.error(UnsupportedOperationException())
        // The same list is returned for any group and event id, so the ids in OnResume are not
        // checked here.
        override fun getEventAttendingList(runningGroupId: String, eventId: String): Single<RunningGroupsEventAttendingList> =
            Single.just(list)
    }

    @Before
    fun setUp() {
        // Every method is a no-op, so anything logged during the test goes nowhere.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // The fixed answers are user id 42, US for both locales, no last location, no live trip,
        // at most 100 events per push and no minimum period.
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
        // Clears the io scheduler hook so it does not carry over to other test classes run in the
        // same process.
        RxJavaPlugins.reset()
    }

    @Test
    fun organisersComeFirstByNameThenMembersByNameThenOneEmptyRowPerFreePlace() {
        // Worked example: 6 places and 4 attendees. Max (ADMIN) and Bea (MANAGER) are organisers,
        // and Bea sorts before Max by name. Zoe and Ann are members, giving Ann then Zoe. That
        // leaves 6 − 4 = 2 free places, so two empty rows follow.
        val list = RunningGroupsEventAttendingList(
            numMembers = 6,
            attendingList = listOf(
                member("Zoe", RunningGroupsAccessLevel.MEMBER, 12),
                member("Max", RunningGroupsAccessLevel.ADMIN, 40),
                member("Ann", RunningGroupsAccessLevel.MEMBER, 8),
                member("Bea", RunningGroupsAccessLevel.MANAGER, 25)
            )
        )
        // A PublishSubject replays nothing, so only events sent after the view model exists reach
        // it.
        val viewEvents = PublishSubject.create<RunningGroupsEventAttendingListViewEvent>()
        val viewModel = RunningGroupsEventAttendingListViewModel(AttendingServer(list), EventLoggerFactory.getEventLogger(), viewEvents)
        // The TestObserver is attached before any view event is sent, so it sees every emission
        // that follows.
        val results = viewModel.events.test()

        viewEvents.onNext(RunningGroupsEventAttendingListViewEvent.OnResume("group-1", "event-1"))

        // single() fails if the resume produced no event or more than one, so this also checks
        // that exactly one was emitted.
        val retrieved = results.values().single() as RunningGroupsEventAttendingListViewModelEvent.AttendingListRetrieved
        // The order is by name, not by access level: Bea, a manager, comes before Max, an admin.
        assertEquals(listOf("Bea", "Max"), retrieved.adminManagers.map { it.name })
        assertEquals(listOf(25, 40), retrieved.adminManagers.map { it.distance })
        // Rows are compared by equality of name, picture and distance; a free place is a row with
        // all three null.
        assertEquals(
            listOf(
                RunningGroupsEventAttendingListMember("Ann", "https://pictures.example/Ann.jpg", 8),
                RunningGroupsEventAttendingListMember("Zoe", "https://pictures.example/Zoe.jpg", 12),
                RunningGroupsEventAttendingListMember(null, null, null),
                RunningGroupsEventAttendingListMember(null, null, null)
            ),
            retrieved.members
        )
    }

    @Test
    fun afterTheScreenIsDestroyedResumesLoadNothing() {
        // With one place and one attendee there are no free places; the contents do not matter,
        // since nothing may be emitted.
        val list = RunningGroupsEventAttendingList(1, listOf(member("Ann", RunningGroupsAccessLevel.MEMBER, 8)))
        val viewEvents = PublishSubject.create<RunningGroupsEventAttendingListViewEvent>()
        val viewModel = RunningGroupsEventAttendingListViewModel(AttendingServer(list), EventLoggerFactory.getEventLogger(), viewEvents)
        val results = viewModel.events.test()

        viewEvents.onNext(RunningGroupsEventAttendingListViewEvent.OnDestroy)
        viewEvents.onNext(RunningGroupsEventAttendingListViewEvent.OnResume("group-1", "event-1"))

        // Fails on any emission at all, not just an AttendingListRetrieved.
        results.assertNoValues()
    }
}
