/*
 * Checks GuidedWorkoutsPlanEnrollerImpl against the in-memory StateStore below. Each test wraps a
 * store in the enroller, runs enrollInPlan or exitPlan, and then reads two things: the plan events
 * the store kept, and the pairs of plan uuid and status emitted by getPlanActionStatus. The status
 * observer is attached before the call, so a status emitted during the call is captured.
 */
package com.ixmevel.callevel.guidedworkouts

import android.app.Application
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsPlanEvent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsState
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import io.reactivex.Completable
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Joining and leaving a guided workouts plan: the stored plan event and the published status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsPlanEnrollerImplTest {

    /** Keeps the plan events it is given; fails every write when told to. */
    private class StateStore(private val failWrites: Boolean = false) : GuidedWorkoutsStateRepository {
        /**
         * Kept in call order. The tests read it with single(), so a second write would fail them.
         */
        val planEvents = mutableListOf<GuidedWorkoutsPlanEvent>()
        /**
         * When failWrites is set, the returned Completable errors without adding the event, so
         * planEvents stays empty.
         */
        override fun addPlanState(planEvent: GuidedWorkoutsPlanEvent): Completable =
            if (failWrites) Completable.error(IllegalStateException("disk full"))
            else Completable.fromAction { planEvents.add(planEvent) }
        override fun addWorkoutState(workout: GuidedWorkoutsCompletedWorkout): Completable = Completable.complete()
        /**
         * never() emits nothing and never completes, so no stored state reaches the enroller from
         * here.
         */
        override fun getStateUpdates(): Observable<GuidedWorkoutsState> = Observable.never()
    }

    @Test
    fun joiningAPlanStoresAnEnrolledEventAndPublishesTheStatus() {
        val store = StateStore()
        val enroller = GuidedWorkoutsPlanEnrollerImpl(store)
        val statuses = enroller.getPlanActionStatus().test()
        // Epoch seconds as a Double, taken before the call. The stored actionTime must be at or
        // after it, which holds only if the enroller also stamps seconds.
        val before = System.currentTimeMillis() / 1000.0

        enroller.enrollInPlan("plan-5k").blockingAwait()

        val event = store.planEvents.single()
        assertEquals("plan-5k", event.planUuid)
        assertEquals("enrolled", event.action)
        assertTrue(event.actionTime >= before)
        // Exactly one pair of plan uuid and status must have arrived; it is destructured here.
        val (planUuid, status) = statuses.values().single()
        assertEquals("plan-5k", planUuid)
        // Enrolled must carry the same time that was stored in the event, so both must come from
        // one timestamp.
        assertEquals(GuidedWorkoutsPlanActionStatus.Enrolled(event.actionTime), status)
    }

    @Test
    fun leavingAPlanStoresAnExitedEvent() {
        val store = StateStore()
        val enroller = GuidedWorkoutsPlanEnrollerImpl(store)

        enroller.exitPlan("plan-5k").blockingAwait()

        assertEquals(listOf("exited"), store.planEvents.map { it.action })
    }

    @Test
    fun aFailedWritePublishesNoStatusAndFailsTheCall() {
        val enroller = GuidedWorkoutsPlanEnrollerImpl(StateStore(failWrites = true))
        val statuses = enroller.getPlanActionStatus().test()

        // test() captures the error instead of throwing it, as blockingAwait would.
        val result = enroller.enrollInPlan("plan-5k").test()

        result.assertError(IllegalStateException::class.java)
        // The status observer gets nothing, so a status follows only a successful write.
        statuses.assertNoValues()
    }
}
