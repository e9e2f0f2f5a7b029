/*
 * Records plan enrolment, exit and reset as timestamped events in the state repository, then
 * announces each success on one shared stream. All three actions run the same chain on
 * subscription: take the current time in seconds, write the event, then push the plan id and
 * status to the subject. If the repository write fails, the Completable errors and nothing is
 * published. The subject replays nothing, so only observers already subscribed when an action
 * succeeds receive its status.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsPlanEvent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class GuidedWorkoutsPlanEnrollerImpl(
    private val stateRepository: GuidedWorkoutsStateRepository
) : GuidedWorkoutsPlanEnroller, GuidedWorkoutsPlanAction {

    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()
    /**
     * Shared by all three actions and exposed through getPlanActionStatus; nothing here ever
     * completes or errors it.
     */
    private val _planActionStatus = PublishSubject.create<Pair<String, GuidedWorkoutsPlanActionStatus>>()

    /**
     * The event carries the status mapped to its string form, with the enrolment time as its date.
     */
    private fun createEnrolledPlanEvent(planUuid: String, status: GuidedWorkoutsPlanActionStatus.Enrolled) =
        GuidedWorkoutsPlanEvent(
            planUuid,
            GuidedWorkoutsPlanActionStatus.mapPlanActionStatusToString(status),
            status.enrolledDate
        )

    private fun createExitPlanEvent(planUuid: String, status: GuidedWorkoutsPlanActionStatus.Exited) =
        GuidedWorkoutsPlanEvent(
            planUuid,
            GuidedWorkoutsPlanActionStatus.mapPlanActionStatusToString(status),
            status.exitDate
        )

    override fun enrollInPlan(planUuid: String): Completable {
        // fromCallable defers the timestamp to subscription time, so each subscription records
        // when it actually ran, not when the Completable was built.
        return Single.fromCallable {
            GuidedWorkoutsPlanActionStatus.Enrolled(timestampUtils.getCurrentTimeInSeconds())
        }.flatMap { status ->
            stateRepository.addPlanState(createEnrolledPlanEvent(planUuid, status))
                .andThen(Single.just(status))
        }.doOnSuccess { status ->
            _planActionStatus.onNext(Pair(planUuid, status))
        }.ignoreElement()
    }

    /**
     * Mirrors enrollInPlan, except that the status is Exited and the event date is the exit time.
     */
    override fun exitPlan(planUuid: String): Completable {
        return Single.fromCallable {
            GuidedWorkoutsPlanActionStatus.Exited(timestampUtils.getCurrentTimeInSeconds())
        }.flatMap { status ->
            stateRepository.addPlanState(createExitPlanEvent(planUuid, status))
                .andThen(Single.just(status))
        }.doOnSuccess { status ->
            _planActionStatus.onNext(Pair(planUuid, status))
        }.ignoreElement()
    }

    /** Starts the plan over: records a Reset event, then publishes the status as the others do. */
    override fun resetPlan(planId: String): Completable {
        // Builds its event inline, in the same shape as the two helpers, using the reset time as
        // the date.
        return Single.fromCallable {
            GuidedWorkoutsPlanActionStatus.Reset(timestampUtils.getCurrentTimeInSeconds())
        }.flatMap { status ->
            stateRepository.addPlanState(
                GuidedWorkoutsPlanEvent(planId, GuidedWorkoutsPlanActionStatus.mapPlanActionStatusToString(status), status.resetDate)
            ).andThen(Single.just(status))
        }.doOnSuccess { status ->
            _planActionStatus.onNext(Pair(planId, status))
        }.ignoreElement()
    }

    /**
     * A hot stream: statuses emitted before a caller subscribes are lost to that caller.
     */
    override fun getPlanActionStatus(): Observable<Pair<String, GuidedWorkoutsPlanActionStatus>> {
        return _planActionStatus
    }
}
