package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan

import io.reactivex.Observable

/**
 * This interface is responsible for providing domain model objects. It accepts a request to see
 * the current state of the user's guided workout plans and returns the appropriate domain model
 * object.
 */
interface GuidedWorkoutsPlanModelProvider {
    /**
     * plans emits every plan merged with the user's state; mf5k emits only the plan matching a
     * well-known id.
     */
    val plans: Observable<List<GuidedWorkoutsPlan>>
    val mf5k: Observable<GuidedWorkoutsPlan>
}
