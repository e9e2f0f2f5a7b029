/*
 * Drives CreateEventViewModel through a PublishSubject of view events and records everything it
 * emits, with a real RunningGroupsEventCreatorImpl holding the draft. The creator's repository is
 * a dynamic proxy that throws on any call, so none of these steps may reach the server. Setup
 * installs a no-op crash logger and a stubbed event logger and swaps the io scheduler for
 * trampoline, so each onNext is fully handled before it returns and checks can follow at once.
 * start() subscribes before init so the validation emitted on start is recorded.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreatorImpl
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import com.ixmevel.callevel.trips.model.ActivityType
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
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * The first step of creating a running group event: the form's draft is kept by the app's event
 * creator between screens, Next saves it, Back throws it away, and the form is checked as it changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateEventViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The draft steps never reach the server; any call to it fails the test. */
    private val noServer = Proxy.newProxyInstance(
        RunningGroupsRepository::class.java.classLoader, arrayOf(RunningGroupsRepository::class.java)
    ) { _, method, _ -> throw AssertionError("the server was called: ${method.name}") } as RunningGroupsRepository

    /**
     * Shared by the view model and the checks, so a saved draft can be read back directly.
     */
    private val creator = RunningGroupsEventCreatorImpl(noServer)
    private val viewEvents = PublishSubject.create<CreateRunningGroupsEventViewEvent>()
    /**
     * Filled in emission order by start()'s subscription; checks read its newest entries.
     */
    private val emitted = mutableListOf<CreateEventViewModelEvent>()

    // The creator keeps absent address parts as empty text, so the draft is written that way.
    private val park = RunningGroupLocationInfo(
        addressName = "Riverside Park", address1 = "", address2 = "", city = "Boston", state = "", country = "", postalZip = ""
    )
    /**
     * Start and end are 3,600,000 ms, one hour, apart, so this draft validates; a test later moves
     * the end before the start.
     */
    private val draft = CreateEventViewState(
        eventName = "Tuesday tempo",
        startTime = 1_700_000_000_000L,
        endTime = 1_700_003_600_000L,
        location = park,
        capacity = 20,
        activity = ActivityType.WALK,
        email = "coach@river.example"
    )

    private fun start(): CreateEventViewModel {
        val viewModel = CreateEventViewModel(EventLoggerFactory.getEventLogger(), creator)
        viewModel.viewModelEvents.subscribe { emitted += it }
        viewModel.init(viewEvents)
        return viewModel
    }

    /**
     * The newest StateValidated result; last() throws if none was emitted.
     */
    private fun lastValidation() = emitted.filterIsInstance<CreateEventViewModelEvent.StateValidated>().last().result

    @Before
    fun setUp() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // The view model takes EventLoggerFactory.getEventLogger(), so the factory is set up first
        // with a fixed user id, US locale and no location.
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
        // Restores the real schedulers so the trampoline override does not carry into other tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun anEmptyFormStartsInvalidWithTheRequiredFieldsMarked() {
        start()

        // No view event was sent, yet a validation already exists and marks the name and location
        // as required.
        val validation = lastValidation()
        assertFalse(validation.isValid)
        assertEquals(StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle), validation.eventName)
        assertEquals(StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle), validation.location)
    }

    @Test
    fun aSavedDraftIsRestoredIntoTheFormAndShownWhenTheScreenOpens() {
        // blockingAwait saves the draft before the view model exists, so init finds it.
        creator.initializeNewEvent(draft).blockingAwait()
        val viewModel = start()

        // The draft is the state right after start, before any view event.
        assertEquals(draft, viewModel.state)
        assertTrue(lastValidation().isValid)

        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnViewCreated("group-1", "River Runners", null))

        // OnViewCreated replays the state to the view as InitializeState and stores the group's
        // name in the creator.
        assertEquals(CreateEventViewModelEvent.InitializeState(draft), emitted.last())
        assertEquals("River Runners", creator.getGroupMetadata()!!.groupName)
    }

    @Test
    fun nextSavesTheFormAsTheDraftForTheFollowingSteps() {
        start()
        // No location is ever set, which the first test shows is required, yet Next still saves
        // the draft. The end, 1_700_001_800_000, is 30 minutes after the start.
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnEventNameUpdated("Hill repeats"))
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnStartTimeUpdated(1_700_000_000_000L))
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnEndTimeUpdated(1_700_001_800_000L))
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnCapacityUpdated(12))

        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnNextButtonPressed)

        assertEquals(CreateEventViewModelEvent.EventDetailsCreated, emitted.last())
        val saved = creator.getDraftedRunningGroupEvent()!!
        assertEquals("Hill repeats", saved.eventName)
        assertEquals(1_700_001_800_000L, saved.endTime)
        assertEquals(12, saved.capacity)
    }

    @Test
    fun backThrowsTheDraftAway() {
        creator.initializeNewEvent(draft).blockingAwait()
        start()

        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnBackButtonPressed)

        // Back clears the creator's draft, so nothing is left for the later steps.
        assertNull(creator.getDraftedRunningGroupEvent())
    }

    @Test
    fun anEndBeforeTheStartAndAMalformedEmailMakeTheFormInvalid() {
        creator.initializeNewEvent(draft).blockingAwait()
        start()

        // One millisecond before the start already fails the end check; InputChanged is sent after
        // each change to get a new validation.
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnEndTimeUpdated(draft.startTime - 1))
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.InputChanged)

        assertFalse(lastValidation().isValid)
        assertEquals(StateValidationResult.Invalid(R.string.create_event_end_time_warning), lastValidation().endTime)

        // The end is restored first so only the email can cause the next failure.
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnEndTimeUpdated(draft.endTime))
        // "coach at river" is rejected as malformed, giving the email warning.
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.OnEmailUpdated("coach at river"))
        viewEvents.onNext(CreateRunningGroupsEventViewEvent.InputChanged)

        assertFalse(lastValidation().isValid)
        assertEquals(StateValidationResult.Invalid(R.string.running_groups_create_group_email_warning), lastValidation().email)
    }
}
