package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.Pair

/**
 * Enroll and exit report success or failure through the returned Completable. Status changes for
 * each plan are also emitted by getPlanActionStatus as pairs of plan id and status.
 */
interface GuidedWorkoutsPlanEnroller {

    /**
     * Enrolls a user in the specified plan.
     *
     * @param planId the ID of the plan to enroll in
     * @return [Completable] successful if enrollment succeeded, error otherwise
     */
    fun enrollInPlan(planId: String): Completable

    /**
     * Removes a user from the specified plan.
     *
     * @param planId the ID of the plan to exit
     * @return [Completable] successful if exiting succeeded, error otherwise
     */
    fun exitPlan(planId: String): Completable

    /**
     * Returns [Observable]s for updates to [GuidedWorkoutsPlanActionStatus]es for each plan
     * as they are enrolled/exited to get emitted by the [Observable].
     * Emitted data includes the plan ID and new [GuidedWorkoutsPlanActionStatus].
     *
     * @return [Observable]
     */
    fun getPlanActionStatus(): Observable<Pair<String, GuidedWorkoutsPlanActionStatus>>
}
