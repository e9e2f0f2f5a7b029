/*
 * Tests GuidedWorkoutsCoachViewModel with a fixed domain provider: getPlans returns the test's
 * plans and getCoaches returns two coaches. The view model also gets a nav helper built on an
 * empty plan model provider and the real preference manager. setUp initializes the event logger
 * first, because each test builds its view model with EventLoggerFactory.getEventLogger(). Each
 * test binds one ViewCreated event for a coach uuid, waits for the first view-model event, and
 * checks it. The first test mixes the coach's plans, another coach's plan and a draft to show
 * which plans are kept, their order and their reported durations.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelperImpl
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
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.common.base.Optional
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A coach's page: the coach's viewable plans, one-off workouts first, with their length or size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsCoachViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Both coaches are returned by getCoaches. Only "c1" owns plans that the page should show.
     */
    private val coach = GuidedWorkoutsPlanCoach("c1", "Coach Kim", "coach-kim", "", "", 0.0, 0.0)
    private val otherCoach = GuidedWorkoutsPlanCoach("c2", "Coach Lee", "coach-lee", "", "", 0.0, 0.0)

    /**
     * Plans are tied to coaches only through their workouts here, via workoutCoach.
     */
    private fun workout(uuid: String, workoutCoach: GuidedWorkoutsPlanCoach, length: GuidedWorkoutLength) =
        GuidedWorkoutsWorkoutContent(
            uuid, "Workout $uuid", "", length, workoutCoach, false, ActivityType.RUN,
            GuidedWorkoutsWorkoutAudioType.SingleFileAudio, null, 0, emptyList()
        )

    /**
     * Every plan gets action status None, and each workout is Incomplete. The workflow step
     * defaults to PRODUCTION; the draft case passes DRAFT.
     */
    private fun plan(uuid: String, name: String, type: GuidedWorkoutsPlanType, workouts: List<GuidedWorkoutsWorkoutContent>,
                     step: GuidedWorkoutsWorkflowStep = GuidedWorkoutsWorkflowStep.PRODUCTION) = GuidedWorkoutsPlan(
        GuidedWorkoutsPlanContent(
            uuid, "internal-$uuid", name, "", GuidedWorkoutsPlanCategory("cat", "Runs", listOf(Locale.ENGLISH), 0, 0.0, 0.0),
            "", "", "", 0, "", "", GuidedWorkoutsPlanDifficulty.BEGINNER, step, type,
            GuidedWorkoutsPlanFeaturedInfo.NotFeatured, 0.0, 0.0
        ),
        GuidedWorkoutsPlanActionStatus.None,
        workouts.map { GuidedWorkoutsWorkout(it, GuidedWorkoutsWorkoutCompletedStatus.Incomplete) }
    )

    /**
     * getMf5k, getPlanForWorkout and getWorkout yield nothing.
     */
    private fun provider(plans: List<GuidedWorkoutsPlan>) = object : GuidedWorkoutsDomainProvider {
        override fun getPlans(): Observable<List<GuidedWorkoutsPlan>> = Observable.just(plans)
        override val activePlans: Observable<List<GuidedWorkoutsPlan>> = Observable.just(emptyList())
        override fun getCoaches(): Observable<List<GuidedWorkoutsPlanCoach>> = Observable.just(listOf(coach, otherCoach))
        override fun getMf5k(): Observable<GuidedWorkoutsPlan> = Observable.empty()
        override fun getPlanForWorkout(workoutUuid: String): Maybe<GuidedWorkoutsPlan> = Maybe.empty()
        override fun getWorkout(workoutUuid: String): Maybe<GuidedWorkoutsWorkout> = Maybe.empty()
    }

    /**
     * The nav helper's plan model provider emits nothing.
     */
    private fun viewModel(plans: List<GuidedWorkoutsPlan>): GuidedWorkoutsCoachViewModel {
        val noPlans = object : GuidedWorkoutsPlanModelProvider {
            override val plans: Observable<List<GuidedWorkoutsPlan>> = Observable.empty()
            override val mf5k: Observable<GuidedWorkoutsPlan> = Observable.empty()
        }
        val navHelper = GuidedWorkoutsNavHelperImpl.newInstance(
            noPlans, UserSettingsFactory.getInstance(context), LocaleFactory.provider(context)
        )
        return GuidedWorkoutsCoachViewModel(
            EventLoggerFactory.getEventLogger(), provider(plans), navHelper, RKPreferenceManager.getInstance(context)
        )
    }

    @Before
    fun setUp() {
        // Must run before viewModel(), which reads the logger from EventLoggerFactory.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider { override fun getUserId() = "1" },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = null
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                // With 0 as the maximum number of events to send, no batch should be pushed.
                override fun getMaxEventsToSend(): Long = 0
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { _: Single<JsonArray> -> Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                // absent() reports no last location to the logger.
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
    }

    @Test
    fun theCoachPageListsTheCoachsViewablePlansOneOffWorkoutsFirst() {
        // 1530 s is 25.5 minutes; the expected duration is 25.0, the whole minutes.
        val run25 = workout("w1", coach, GuidedWorkoutLength.Time(1530))
        // p1 belongs to the coach with three workouts, p2 is the coach's one-off, p3 belongs to
        // Coach Lee, and p4 is the coach's draft. Only p2 and p1 are expected.
        val plans = listOf(
            plan("p1", "Base building", GuidedWorkoutsPlanType.Phases(listOf(GuidedWorkoutsPhase("ph1", emptyList(), "Week 1", 0))),
                listOf(workout("w2", coach, GuidedWorkoutLength.Time(600)), workout("w3", coach, GuidedWorkoutLength.Time(600)),
                    workout("w4", coach, GuidedWorkoutLength.Time(600)))),
            plan("p2", "Zone run", GuidedWorkoutsPlanType.OneOffWorkout(run25), listOf(run25)),
            plan("p3", "Another coach's plan", GuidedWorkoutsPlanType.Phases(emptyList()), listOf(workout("w5", otherCoach, GuidedWorkoutLength.None))),
            plan("p4", "Draft plan", GuidedWorkoutsPlanType.Phases(emptyList()), listOf(workout("w6", coach, GuidedWorkoutLength.None)),
                GuidedWorkoutsWorkflowStep.DRAFT)
        )
        val vm = viewModel(plans)
        val events = vm.events.test()

        // "c1" is Coach Kim's uuid.
        vm.bindToViewEvents(Observable.just(GuidedWorkoutsCoachViewEvent.ViewCreated("c1")))

        // Waits up to 5000 ms, checking every 10 ms, because the view model may emit on another
        // thread.
        events.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000)
        // If the first event is the error event, this cast throws and the test fails.
        val data = (events.values().first() as GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentData).coachViewData
        assertEquals("Coach Kim", data.coachName)
        // The one-off workout of 1,530 s shows as 25 whole minutes; the plan as its three workouts.
        assertEquals(listOf("p2" to 25.0, "p1" to 3.0), data.plans.map { it.uuid to it.duration })
    }

    @Test
    fun anUnknownCoachEndsInALoadError() {
        // No plans, and "nobody" is not a uuid that getCoaches returns.
        val vm = viewModel(emptyList())
        val events = vm.events.test()

        vm.bindToViewEvents(Observable.just(GuidedWorkoutsCoachViewEvent.ViewCreated("nobody")))

        events.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000)
        // Compared with the event object itself, since it carries no data.
        assertEquals(GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentDataError, events.values().first())
    }
}
