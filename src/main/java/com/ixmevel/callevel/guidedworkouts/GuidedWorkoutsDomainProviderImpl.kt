/*
 * Builds the guided-workout plan stream by pairing the latest saved state with the latest content
 * list and merging them into plans. The derived streams and lookups all read from that one stream.
 * Active plans, the well-known plan and the single-workout lookups filter or search each list it
 * emits. Plans exist only once both repositories have emitted at least once.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedWorkouts.WellKnownGuidedWorkoutsPlanIds
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepository
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository

import io.reactivex.Maybe
import io.reactivex.Observable

class GuidedWorkoutsDomainProviderImpl(
    private val contentRepository: GuidedWorkoutsContentRepository,
    private val stateRepository: GuidedWorkoutsStateRepository,
    wellKnownGuidedWorkoutsPlanIds: WellKnownGuidedWorkoutsPlanIds
) : GuidedWorkoutsDomainProvider {

    /**
     * Must be initialised before activePlans and mf5k, because their initialisers run in
     * declaration order and read this property.
     */
    private val plans: Observable<List<GuidedWorkoutsPlan>> = fetchPlans()

    override fun getPlans(): Observable<List<GuidedWorkoutsPlan>> = plans

    /**
     * Plans in the Enrolled or Reset state count as active. Any other status, including None, is
     * left out.
     */
    override val activePlans: Observable<List<GuidedWorkoutsPlan>> = plans.map { planList ->
        planList.filter {
            it.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled ||
                it.actionStatus is GuidedWorkoutsPlanActionStatus.Reset
        }
    }

    private val coaches: Observable<List<GuidedWorkoutsPlanCoach>> = fetchCoaches()

    override fun getCoaches(): Observable<List<GuidedWorkoutsPlanCoach>> = coaches

    /**
     * If the id Maybe completes empty, this stream completes without emitting. Otherwise it
     * re-emits the matching plan each time the plan list changes.
     */
    private val mf5k: Observable<GuidedWorkoutsPlan> = wellKnownGuidedWorkoutsPlanIds.mF5K.flatMapObservable { mf5kUuid ->
        plans.flatMapIterable {
            it
        }.filter {
            it.content.uuid == mf5kUuid
        }
    }

    override fun getMf5k(): Observable<GuidedWorkoutsPlan> = mf5k

    /**
     * Coaches are read straight from content and do not depend on saved state.
     */
    private fun fetchCoaches(): Observable<List<GuidedWorkoutsPlanCoach>> {
        // distinctUntilChanged() drops a list only when it equals the previous one on this
        // subscription.
        return contentRepository.getCoachList().distinctUntilChanged()
    }

    private fun fetchPlans(): Observable<List<GuidedWorkoutsPlan>> {
        val stateObservable = stateRepository.getStateUpdates().distinctUntilChanged()
        val contentObservable = contentRepository.getContentList().distinctUntilChanged()

        // combineLatest waits for one value from each source. After that, a new value from either
        // source re-runs the merge with the other's latest value.
        return Observable.combineLatest(
            stateObservable,
            contentObservable,
            { state, content -> mergeStateWithContent(state, content) }
        )
    }

    /**
     * Only the first plan list emitted is searched. If no plan holds the workout, first() throws
     * NoSuchElementException, and that is turned into an empty Maybe. Errors from the repositories
     * also end up as empty.
     */
    override fun getPlanForWorkout(workoutUuid: String): Maybe<GuidedWorkoutsPlan> {
        return plans
            .map { plans -> plans.first { it.workouts.any { workout -> workout.content.uuid == workoutUuid } } }
            .firstElement()
            .onErrorResumeNext(Maybe.empty())
    }

    /**
     * Searches every workout of every plan in the first emitted list, and returns the first one
     * with a matching uuid. A miss or an upstream error gives an empty Maybe.
     */
    override fun getWorkout(workoutUuid: String): Maybe<GuidedWorkoutsWorkout> {
        return plans
            .map { plans -> plans.flatMap { it.workouts }.first { it.content.uuid == workoutUuid } }
            .firstElement()
            .onErrorResumeNext(Maybe.empty())
    }
}
