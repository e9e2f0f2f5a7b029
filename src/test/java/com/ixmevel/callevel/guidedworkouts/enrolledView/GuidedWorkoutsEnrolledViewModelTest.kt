/*
 * Checks the enrolled plan view model's view state for a plan built in memory, with no server or
 * database involved. Each test makes a plan from workouts with chosen completion states, and
 * domainProvider hands that same plan back for every lookup. openPlan then builds the view model
 * with fixed collaborators, sends one ViewCreated event and polls the main looper until the first
 * event arrives, which it reads as FetchedCurrentPlan. setUp has to run first, because openPlan
 * reads EventLoggerFactory.eventLogger and the location provider reads RKLocationManager.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelperImpl
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPhase
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanFeaturedInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The enrolled plan screen: which workouts of the plan are open, done, or locked and why. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsEnrolledViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * One coach shared by every workout content and returned by getCoaches.
     */
    private val coach = GuidedWorkoutsPlanCoach("c1", "Coach Kim", "coach-kim", "", "", 0.0, 0.0)

    /**
     * The position comes from the uuid's last character: "w3" gives 3. A uuid that does not end in
     * a digit makes digitToInt throw. The length Time(1200) is the value the first test expects to
     * see as 20.0 minutes.
     */
    private fun content(uuid: String, requiresGo: Boolean = false) = GuidedWorkoutsWorkoutContent(
        uuid, "Workout $uuid", "", GuidedWorkoutLength.Time(1200), coach, requiresGo, ActivityType.RUN,
        GuidedWorkoutsWorkoutAudioType.SingleFileAudio, null, uuid.last().digitToInt(), emptyList()
    )

    /**
     * The single phase's workout list is mapped from the given workouts, so phase order and
     * workout statuses line up index for index. The status is always Enrolled(1.0), so the screen
     * treats the plan as one the user is enrolled in.
     */
    private fun plan(workouts: List<GuidedWorkoutsWorkout>) = GuidedWorkoutsPlan(
        GuidedWorkoutsPlanContent(
            "plan1", "plan-one", "First 5K", "", GuidedWorkoutsPlanCategory("cat", "Runs", listOf(Locale.ENGLISH), 0, 0.0, 0.0),
            "", "", "", 0, "", "", GuidedWorkoutsPlanDifficulty.BEGINNER, GuidedWorkoutsWorkflowStep.PRODUCTION,
            GuidedWorkoutsPlanType.Phases(listOf(GuidedWorkoutsPhase("ph1", workouts.map { it.content }, "Week 1", 0))),
            GuidedWorkoutsPlanFeaturedInfo.NotFeatured, 0.0, 0.0
        ),
        GuidedWorkoutsPlanActionStatus.Enrolled(1.0),
        workouts
    )

    /**
     * Every lookup returns the same plan whatever uuid is asked for. getWorkout and getMf5k emit
     * nothing.
     */
    private fun domainProvider(plan: GuidedWorkoutsPlan) = object : GuidedWorkoutsDomainProvider {
        override fun getPlans(): Observable<List<GuidedWorkoutsPlan>> = Observable.just(listOf(plan))
        override val activePlans: Observable<List<GuidedWorkoutsPlan>> = Observable.just(listOf(plan))
        override fun getCoaches(): Observable<List<GuidedWorkoutsPlanCoach>> = Observable.just(listOf(coach))
        override fun getMf5k(): Observable<GuidedWorkoutsPlan> = Observable.empty()
        override fun getPlanForWorkout(workoutUuid: String): Maybe<GuidedWorkoutsPlan> = Maybe.just(plan)
        override fun getWorkout(workoutUuid: String): Maybe<GuidedWorkoutsWorkout> = Maybe.empty()
    }

    /** Every workout's audio is on the device. */
    private val downloadedFiles = object : GuidedWorkoutsWorkoutFileManager {
        // Every workout's audio counts as valid, startDownload completes without emitting
        // anything, and no downloads are active.
        override fun fileExistsAndValid(workoutContent: GuidedWorkoutsWorkoutContent) = MediaFileValidator.ValidationResult.Success
        override fun startDownload(workoutContent: GuidedWorkoutsWorkoutContent): Flowable<ProgressOrResult> = Flowable.empty()
        override fun getActiveDownloads(): Flowable<Map<String, Flowable<ProgressOrResult>>> = Flowable.just(emptyMap())
        override fun getPlayableContent(workoutContent: GuidedWorkoutsWorkoutContent) = GuidedWorkoutPlayableContent.SingleFile("/a.mp3")
        override fun guidedWorkoutsWorkoutPath(workoutContent: GuidedWorkoutsWorkoutContent) = "/"
        override fun deleteAllGuidedWorkoutsFiles(): Completable = Completable.complete()
    }

    /**
     * A start request resolves to false. These tests never press start, so this is never reached.
     */
    private val noTrips = object : StartTripController {
        override fun handleStartTripRequest(startTripRequestOptions: StartTripRequestOptions): Single<Boolean> = Single.just(false)
    }

    /**
     * Initialises the process-wide logging, location and event logger singletons that openPlan and
     * the view model read.
     */
    @Before
    fun setUp() {
        // Crashlytics has no FirebaseApp here, so logs go nowhere.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // The app does this at start; the screen's location provider reads it.
        RKLocationManager.initializeInstance(context)
        // The push settings return null or 0 and the sender replies with an empty object, so
        // logged events go nowhere outside the process.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider { override fun getUserId() = "1" },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = null
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 0
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { _: Single<JsonArray> -> Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
    }

    /**
     * Builds the view model, subscribes to its events, sends ViewCreated for "plan1", and returns
     * the view state from the first event.
     */
    private fun openPlan(plan: GuidedWorkoutsPlan): GuidedWorkoutsEnrolledViewState {
        // The nav helper gets a provider with no plans and no mf5k; it emits nothing.
        val noPlans = object : GuidedWorkoutsPlanModelProvider {
            override val plans: Observable<List<GuidedWorkoutsPlan>> = Observable.empty()
            override val mf5k: Observable<GuidedWorkoutsPlan> = Observable.empty()
        }
        // One settings instance serves as both the nav helper's and the view model's, so a value
        // set in a test (such as hasElite) reaches both.
        val userSettings = UserSettingsFactory.getInstance(context)
        val vm = GuidedWorkoutsEnrolledViewModel(
            domainProvider(plan), downloadedFiles, EventLoggerFactory.eventLogger, noTrips,
            StartTripLocationProvider.newInstance(false, context),
            GuidedWorkoutsNavHelperImpl.newInstance(noPlans, userSettings, LocaleFactory.provider(context)),
            userSettings, Distance.DistanceUnits.KILOMETERS
        )
        // Subscribing before init means an event emitted while init runs is still recorded.
        val events: TestObserver<GuidedWorkoutsEnrolledViewModelEvent> = vm.events.test()
        vm.init(Observable.just(GuidedWorkoutsEnrolledViewEvent.ViewCreated("plan1")))
        // Up to 500 rounds of idling plus a 10 ms sleep: at least 5 s before the test fails with
        // "no plan loaded".
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.valueCount() > 0) {
                // If the first event is of another type, the cast throws and the test fails.
                return (events.values().first() as GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlan).viewState
            }
            Thread.sleep(10)
        }
        throw AssertionError("no plan loaded")
    }

    @Test
    fun afterTheFirstWorkoutTheNextOneOpensAndLaterOnesWaitForIt() {
        // A workout finished on trip "trip1"; the 100.0 is passed as the Completed status's first
        // value.
        val done = GuidedWorkoutsWorkoutCompletedStatus.Completed(100.0, "trip1")
        val todo = GuidedWorkoutsWorkoutCompletedStatus.Incomplete
        val state = openPlan(plan(listOf(
            GuidedWorkoutsWorkout(content("w1"), done),
            GuidedWorkoutsWorkout(content("w2"), todo),
            GuidedWorkoutsWorkout(content("w3"), todo)
        )))

        assertEquals("First 5K", state.planName)
        assertEquals("Week 1", state.currentPhaseName)
        // Traced: w1 is done, so it is open. w2 follows a done workout, so it is open. w3 follows
        // the incomplete w2, so it waits with LOCKED_PREV_INCOMPLETE.
        assertEquals(
            listOf(LockedStatus.NOT_LOCKED, LockedStatus.NOT_LOCKED, LockedStatus.LOCKED_PREV_INCOMPLETE),
            state.currentWorkoutsState.map { it.lockType }
        )
        // Only w2 is the first incomplete workout: w1 is done, and w3 comes after w2.
        assertEquals(listOf(false, true, false), state.currentWorkoutsState.map { it.isFirstIncompleteWorkout })
        // 1,200 s is shown as 20 minutes.
        assertEquals(20.0, state.currentWorkoutsState[1].workoutLength, 0.0)
    }

    @Test
    fun aGoWorkoutStaysLockedForAUserWithoutGo() {
        // hasElite set to 0 marks the user as without Go. The setting persists through the shared
        // settings instance until changed.
        UserSettingsFactory.getInstance(context).setInt("hasElite", 0)
        val state = openPlan(plan(listOf(
            GuidedWorkoutsWorkout(content("w1", requiresGo = true), GuidedWorkoutsWorkoutCompletedStatus.Incomplete)
        )))

        // The lone workout is incomplete and is the first in the plan, yet requiresGo still gives
        // LOCKED_GO.
        assertEquals(LockedStatus.LOCKED_GO, state.currentWorkoutsState.single().lockType)
    }
}
