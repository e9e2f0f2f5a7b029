/*
 * Tests the preview view model against the real event creator, whose repository is a dynamic proxy
 * that records calls. setUp initialises the logging that the view model's event logger depends on,
 * gives the creator the group metadata and a draft, builds the view model, collects everything it
 * emits and then feeds it a subject of view events. Each test pushes one view event and checks
 * what was emitted, what the repository received and whether the draft is still there.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreatorImpl
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsMetadata
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * The last step of creating a running group event: the draft kept by the app's event creator is
 * shown for review, and confirming sends it to the server for the group and then discards it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsEventPreviewViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The server's side: the events it was asked to create, and whether creating fails. */
    private val created = mutableListOf<Pair<String, RunningGroupsCreateEditEventDTO>>()
    /**
     * When true, every createEvent call returns an error instead of recording the event.
     */
    private var serverFails = false
    /**
     * Any repository method other than createEvent throws, so the test fails if the view model
     * makes another call. fromAction records the group id and DTO only when the Completable is
     * subscribed, so a call that is never subscribed leaves created empty.
     */
    private val server = Proxy.newProxyInstance(
        RunningGroupsRepository::class.java.classLoader, arrayOf(RunningGroupsRepository::class.java)
    ) { _, method, args ->
        if (method.name != "createEvent") throw AssertionError("unexpected call: ${method.name}")
        if (serverFails) Completable.error(RuntimeException("HTTP 500"))
        else Completable.fromAction { created += (args[0] as String) to (args[1] as RunningGroupsCreateEditEventDTO) }
    } as RunningGroupsRepository

    /**
     * The real creator implementation, which holds the draft and metadata from setUp until the
     * tests run.
     */
    private val creator = RunningGroupsEventCreatorImpl(server)
    /**
     * A hot subject: events pushed before init would be lost, so tests push only after setUp has
     * called init.
     */
    private val viewEvents = PublishSubject.create<RunningGroupsEventPreviewViewEvent>()
    private val emitted = mutableListOf<RunningGroupsEventPreviewViewModelEvent>()

    /**
     * startTime has 500 extra milliseconds, which shows that the conversion to seconds drops them.
     */
    private val draft = CreateEventViewState(
        eventName = "Tuesday tempo",
        startTime = 1_700_000_000_500L,
        endTime = 1_700_003_600_000L,
        location = RunningGroupLocationInfo(addressName = "Riverside Park", city = "Boston"),
        capacity = 20,
        level = RunningGroupsEventLevel.BEGINNER.serverVal,
        activity = ActivityType.WALK,
        terrain = RunningGroupsEventTerrain.TRAIL.serverVal,
        email = "coach@river.example",
        description = "Meet at the gate"
    )

    @Before
    fun setUp() {
        // Logging is set up first because the view model is given
        // EventLoggerFactory.getEventLogger(); every hook here either does nothing or returns a
        // fixed value.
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
        // Metadata is set before the draft, and both are set before the view model is built, so
        // the draft belongs to group-1 from the start.
        creator.setGroupMetadata(RunningGroupsMetadata("group-1", "River Runners", "https://logos.example/river.png"))
        creator.initializeNewEvent(draft).blockingAwait()
        val viewModel = RunningGroupsEventPreviewViewModel(creator, EventLoggerFactory.getEventLogger())
        // Subscribing before init means nothing the view model emits in reply to the first view
        // event is missed.
        viewModel.viewModelEvents.subscribe { emitted += it }
        viewModel.init(viewEvents)
    }

    @Test
    fun theReviewShowsTheDraftWithItsLevelTerrainAndTheHostingGroup() {
        viewEvents.onNext(RunningGroupsEventPreviewViewEvent.OnResume)

        // single() checks that OnResume produces exactly one event. Level and terrain come back as
        // enums built from their server values.
        val state = (emitted.single() as RunningGroupsEventPreviewViewModelEvent.FetchedViewState).state
        assertEquals("Tuesday tempo", state.name)
        assertEquals(RunningGroupsEventLevel.BEGINNER, state.level)
        assertEquals(RunningGroupsEventTerrain.TRAIL, state.terrain)
        assertEquals(ActivityType.WALK, state.activityType)
        assertEquals("River Runners", state.hostName)
        // The draft has no cover image, so the header is None.
        assertEquals(RunningGroupsEventPreviewViewState.Image.None, state.headerImg)
    }

    @Test
    fun confirmingCreatesTheEventForTheGroupInSecondsAndDiscardsTheDraft() {
        viewEvents.onNext(RunningGroupsEventPreviewViewEvent.ConfirmButtonClicked)

        val (group, sent) = created.single()
        assertEquals("group-1", group)
        assertEquals("Tuesday tempo", sent.eventName)
        // Millisecond times are divided by 1000: 1_700_000_000_500 becomes 1_700_000_000 with the
        // 500 ms dropped, and 1_700_003_600_000 becomes 1_700_003_600.
        assertEquals(1_700_000_000L, sent.startDate)
        assertEquals(1_700_003_600L, sent.endDate)
        assertEquals(ActivityType.WALK.value, sent.activityType)
        // No cover was chosen, so the request carries no header image.
        assertNull(sent.headerImage)
        // CreatedEvent with the group id is the last thing emitted, and the draft is cleared once
        // the server has accepted the event.
        assertEquals(RunningGroupsEventPreviewViewModelEvent.CreatedEvent("group-1"), emitted.last())
        assertNull(creator.getDraftedRunningGroupEvent())
    }

    @Test
    fun aFailedCreateKeepsTheDraftAndReportsNoEvent() {
        serverFails = true

        viewEvents.onNext(RunningGroupsEventPreviewViewEvent.ConfirmButtonClicked)

        // A failed create emits nothing, not even an error event, and leaves the draft in the
        // creator.
        assertTrue(emitted.isEmpty())
        assertNotNull(creator.getDraftedRunningGroupEvent())
    }

    @Test
    fun askingForChangesGoesBackToTheFormOfTheSameGroup() {
        viewEvents.onNext(RunningGroupsEventPreviewViewEvent.ChangeButtonClicked)

        // The change request carries the group id, name and logo from the metadata, so the form
        // reopens for the same group.
        assertEquals(
            RunningGroupsEventPreviewViewModelEvent.ChangesNeeded("group-1", "River Runners", "https://logos.example/river.png"),
            emitted.single()
        )
    }
}
