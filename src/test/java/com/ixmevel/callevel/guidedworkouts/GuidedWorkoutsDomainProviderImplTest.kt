/*
 * Feeds GuidedWorkoutsDomainProviderImpl fixed content, a stub state repository whose updates come
 * from a PublishSubject, and a stub well-known plan ids source. It records the action status of
 * the one plan for each state pushed. Content is emitted once while states arrive over time, so
 * each new state must yield a new plan list combining both. A status equal to an earlier one, but
 * different from the latest, must still be emitted.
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
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import org.junit.Test

/** The guided workouts domain provider: plans are the content joined with the user's state, as it changes. */
class GuidedWorkoutsDomainProviderImplTest {

    /**
     * Used both in the plan's only workout and as the coach list's only entry.
     */
    private val coach = GuidedWorkoutsPlanCoach("c1", "Coach Kim", "coach-kim", "", "", 0.0, 0.0)

    /**
     * A plan with id plan1 holding one phase with a single running workout. getPlans is expected
     * to return exactly this one plan.
     */
    private val content = GuidedWorkoutsPlanContent(
        "plan1", "plan-one", "First 5K", "", GuidedWorkoutsPlanCategory("cat", "Runs", listOf(Locale.ENGLISH), 0, 0.0, 0.0),
        "", "", "", 0, "", "", GuidedWorkoutsPlanDifficulty.BEGINNER, GuidedWorkoutsWorkflowStep.PRODUCTION,
        GuidedWorkoutsPlanType.Phases(listOf(GuidedWorkoutsPhase("ph1", listOf(GuidedWorkoutsWorkoutContent(
            "w1", "Workout w1", "", GuidedWorkoutLength.Time(600), coach, false, ActivityType.RUN,
            GuidedWorkoutsWorkoutAudioType.SingleFileAudio, null, 0, emptyList()
        )), "Week 1", 0))),
        GuidedWorkoutsPlanFeaturedInfo.NotFeatured, 0.0, 0.0
    )

    @Test
    fun aStateThatReturnsToAnEarlierOneIsShownAgain() {
        // Untouched, then enrolled, then no events again (the stored state cleared, as at log-out).
        val untouched = GuidedWorkoutsState(emptyList(), emptyList())
        // One enrolled event for plan1; its 50.0 comes back in Enrolled(50.0).
        val enrolled = GuidedWorkoutsState(emptyList(), listOf(GuidedWorkoutsPlanEvent("plan1", "enrolled", 50.0)))
        // A PublishSubject passes on only what arrives after subscription, so the test subscribes
        // before the first onNext.
        val states = PublishSubject.create<GuidedWorkoutsState>()
        val provider = GuidedWorkoutsDomainProviderImpl(
            object : GuidedWorkoutsContentRepository {
                override fun getContentList(): Observable<List<GuidedWorkoutsPlanContent>> = Observable.just(listOf(content))
                override fun getCoachList(): Observable<List<GuidedWorkoutsPlanCoach>> = Observable.just(listOf(coach))
            },
            object : GuidedWorkoutsStateRepository {
                // Writes complete at once; nothing in this test reads them.
                override fun addPlanState(planEvent: GuidedWorkoutsPlanEvent) = Completable.complete()
                override fun addWorkoutState(workout: GuidedWorkoutsCompletedWorkout) = Completable.complete()
                override fun getStateUpdates(): Observable<GuidedWorkoutsState> = states
            },
            object : WellKnownGuidedWorkoutsPlanIds {
                // Matches the content's plan id.
                override val mF5K: Single<String> = Single.just("plan1")
            }
        )

        // single() makes the stream fail if any emission holds other than one plan. Each emission
        // is mapped to that plan's status.
        val statuses = provider.getPlans().map { it.single().actionStatus }.test()
        states.onNext(untouched)
        states.onNext(enrolled)
        // The same value as the first state, so three statuses are expected, not two.
        states.onNext(untouched)

        // None, then Enrolled(50.0), then None: the final None must arrive even though it equals
        // the first.
        statuses.assertValues(
            GuidedWorkoutsPlanActionStatus.None, GuidedWorkoutsPlanActionStatus.Enrolled(50.0), GuidedWorkoutsPlanActionStatus.None
        )
    }
}
