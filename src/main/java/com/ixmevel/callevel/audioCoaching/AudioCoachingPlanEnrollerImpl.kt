/*
 * Records plan enrollment and exit as timestamped events in the state repository, then broadcasts
 * each change to subscribers. Both actions build a status from the current time and turn it into
 * an event. The event is written with addPlanState, and only after that write completes is the
 * plan uuid and status pushed into a shared subject. getPlanActionStatus exposes that subject.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingPlanEvent
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepository
import com.ixmevel.callevel.util.DateTimeUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlin.Pair

class AudioCoachingPlanEnrollerImpl(private val stateRepository: AudioCoachingStateRepository) :
    AudioCoachingPlanEnroller {

    /**
     * A PublishSubject keeps no history, so subscribers only see changes made after they
     * subscribe.
     */
    private val _planActionStatus =
        PublishSubject.create<Pair<String, AudioCoachingPlanActionStatus>>()

    private fun createEnrolledPlanEvent(
        planUuid: String,
        actionStatus: AudioCoachingPlanActionStatus.Enrolled
    ) = AudioCoachingPlanEvent(
        planUuid = planUuid,
        planState = AudioCoachingPlanActionStatus.mapPlanActionStatusToString(actionStatus),
        stateUpdatedAt = actionStatus.enrolledDate
    )

    private fun createExitPlanEvent(
        planUuid: String,
        actionStatus: AudioCoachingPlanActionStatus.Exited
    ) = AudioCoachingPlanEvent(
        planUuid = planUuid,
        planState = AudioCoachingPlanActionStatus.mapPlanActionStatusToString(actionStatus),
        stateUpdatedAt = actionStatus.exitDate
    )

    override fun enrollInPlan(planUuid: String): Completable {
        return Single.fromCallable {
            // The timestamp is taken inside fromCallable, so it is captured when the Completable
            // is subscribed, not when enrollInPlan is called, and nothing is written until someone
            // subscribes.
            val capturedDate = DateTimeUtils.getDoubleTimeFormat(System.currentTimeMillis())
            AudioCoachingPlanActionStatus.Enrolled(capturedDate)
        }.flatMap { actionStatus ->
            stateRepository.addPlanState(createEnrolledPlanEvent(planUuid, actionStatus))
                .andThen(Single.just(actionStatus))
        }.doOnSuccess {
            // Runs only if the repository write succeeded; a failed write ends the Completable in
            // error and emits no status.
            _planActionStatus.onNext(Pair(planUuid, it))
        }.ignoreElement()
    }

    override fun exitPlan(planUuid: String): Completable {
        return Single.fromCallable {
            val capturedDate = DateTimeUtils.getDoubleTimeFormat(System.currentTimeMillis())
            AudioCoachingPlanActionStatus.Exited(capturedDate)
        }.flatMap { actionStatus ->
            stateRepository.addPlanState(createExitPlanEvent(planUuid, actionStatus))
                .andThen(Single.just(actionStatus))
        }.doOnSuccess {
            _planActionStatus.onNext(Pair(planUuid, it))
        }.ignoreElement()
    }

    override fun getPlanActionStatus(): Observable<Pair<String, AudioCoachingPlanActionStatus>> {
        return _planActionStatus
    }
}
