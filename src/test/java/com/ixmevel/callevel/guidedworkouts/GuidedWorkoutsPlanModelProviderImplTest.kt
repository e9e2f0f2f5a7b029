/*
 * Checks how GuidedWorkoutsPlanModelProviderImpl derives a plan's status from fixed inputs. The
 * content repository returns one plan, "plan1", with one phase holding workouts w1 and w2. The
 * state repository's getStateUpdates returns whatever Observable a test supplies. The well-known
 * ids map mF5K to "plan1". Each test reads the first emission of plans or mf5k and checks the
 * action status or the per-workout completed status. A PublishSubject test pushes several states
 * in turn to check that each one yields a new emission.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedWorkouts.WellKnownGuidedWorkoutsPlanIds
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepository
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsPlanEvent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsState
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPhase
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanFeaturedInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** A plan's progress: the plan's content joined with what the user did (plan events, completed workouts). */
class GuidedWorkoutsPlanModelProviderImplTest {

    /**
     * Shared by both workouts. Only its uuid and name are meaningful here.
     */
    private val coach = GuidedWorkoutsPlanCoach("c1", "Coach Kim", "coach-kim", "", "", 0.0, 0.0)

    /**
     * Every workout lasts 600 s with the same coach and differs only by uuid. The completed
     * statuses therefore follow the phase order: w1, then w2.
     */
    private fun workout(uuid: String) = GuidedWorkoutsWorkoutContent(
        uuid, "Workout $uuid", "", GuidedWorkoutLength.Time(600), coach, false, ActivityType.RUN,
        GuidedWorkoutsWorkoutAudioType.SingleFileAudio, null, 0, emptyList()
    )

    /**
     * The only plan in the content list. Its uuid "plan1" matches the plan events in the tests and
     * the mF5K id.
     */
    private val content = GuidedWorkoutsPlanContent(
        "plan1", "plan-one", "First 5K", "", GuidedWorkoutsPlanCategory("cat", "Runs", listOf(Locale.ENGLISH), 0, 0.0, 0.0),
        "", "", "", 0, "", "", GuidedWorkoutsPlanDifficulty.BEGINNER, GuidedWorkoutsWorkflowStep.PRODUCTION,
        GuidedWorkoutsPlanType.Phases(listOf(GuidedWorkoutsPhase("ph1", listOf(workout("w1"), workout("w2")), "Week 1", 0))),
        GuidedWorkoutsPlanFeaturedInfo.NotFeatured, 0.0, 0.0
    )

    /**
     * Wraps one state in Observable.just, so plans emits once for it.
     */
    private fun provider(state: GuidedWorkoutsState): GuidedWorkoutsPlanModelProviderImpl = provider(Observable.just(state))

    private fun provider(states: Observable<GuidedWorkoutsState>) = GuidedWorkoutsPlanModelProviderImpl(
        object : GuidedWorkoutsContentRepository {
            override fun getContentList(): Observable<List<GuidedWorkoutsPlanContent>> = Observable.just(listOf(content))
            override fun getCoachList(): Observable<List<GuidedWorkoutsPlanCoach>> = Observable.just(listOf(coach))
        },
        object : GuidedWorkoutsStateRepository {
            override fun addPlanState(planEvent: GuidedWorkoutsPlanEvent) = Completable.complete()
            override fun addWorkoutState(workout: GuidedWorkoutsCompletedWorkout) = Completable.complete()
            // Returns the caller's stream unchanged, so a subject passed in controls when states
            // arrive.
            override fun getStateUpdates(): Observable<GuidedWorkoutsState> = states
        },
        object : WellKnownGuidedWorkoutsPlanIds {
            // Resolves to the only plan's uuid, so mf5k has exactly one candidate.
            override val mF5K: Single<String> = Single.just("plan1")
        }
    )

    @Test
    fun theLatestPlanEventAndTheLatestCompletionOfEachWorkoutCount() {
        // Three events at times 250, 50 and 400; w1 is completed twice, at 100 on tripA and at 300
        // on tripB; w2 has no completion.
        val plan = provider(
            GuidedWorkoutsState(
                completedWorkouts = listOf(
                    GuidedWorkoutsCompletedWorkout("w1", "tripA", 100.0),
                    GuidedWorkoutsCompletedWorkout("w1", "tripB", 300.0)
                ),
                planEvents = listOf(
                    GuidedWorkoutsPlanEvent("plan1", "exited", 250.0),
                    GuidedWorkoutsPlanEvent("plan1", "enrolled", 50.0),
                    GuidedWorkoutsPlanEvent("plan1", "reset", 400.0)
                )
            )
        ).plans.blockingFirst().single()

        // Reset at 400.0 has the largest time of the three events and wins over exited at 250.0
        // and enrolled at 50.0.
        assertEquals(GuidedWorkoutsPlanActionStatus.Reset(400.0), plan.actionStatus)
        // For w1, the completion at 300.0 on tripB beats the one at 100.0 on tripA. w2 has no
        // entry and stays Incomplete.
        assertEquals(
            listOf(GuidedWorkoutsWorkoutCompletedStatus.Completed(300.0, "tripB"), GuidedWorkoutsWorkoutCompletedStatus.Incomplete),
            plan.workouts.map { it.completedStatus }
        )
    }

    @Test
    fun aPlanTheUserNeverTouchedHasNoStatus() {
        // Both lists are empty, so there is no event to derive a status from.
        val plan = provider(GuidedWorkoutsState(emptyList(), emptyList())).plans.blockingFirst().single()

        assertEquals(GuidedWorkoutsPlanActionStatus.None, plan.actionStatus)
    }

    @Test
    fun theWellKnownFirst5kPlanIsFoundByItsId() {
        // mf5k is looked up by the id "plan1"; the internal name "plan-one" confirms the right
        // plan came back.
        assertEquals("plan-one", provider(GuidedWorkoutsState(emptyList(), emptyList())).mf5k.blockingFirst().content.internalName)
    }

    @Test
    fun aStateThatReturnsToAnEarlierOneIsShownAgain() {
        // Not touched, then enrolled, then no events again (the enrollment's events gone).
        val untouched = GuidedWorkoutsState(emptyList(), emptyList())
        val enrolled = GuidedWorkoutsState(emptyList(), listOf(GuidedWorkoutsPlanEvent("plan1", "enrolled", 50.0)))

        // Lets the test push states after the provider has subscribed.
        val states = PublishSubject.create<GuidedWorkoutsState>()
        // Reduces each emission to the single plan's status, so each pushed state gives one value.
        val statuses = provider(states).plans.map { it.single().actionStatus }.test()
        states.onNext(untouched)
        states.onNext(enrolled)
        // The same state as the first push, after a different one. The three expected values mean
        // it must be emitted again, not dropped.
        states.onNext(untouched)

        statuses.assertValues(
            GuidedWorkoutsPlanActionStatus.None, GuidedWorkoutsPlanActionStatus.Enrolled(50.0), GuidedWorkoutsPlanActionStatus.None
        )
    }
}
