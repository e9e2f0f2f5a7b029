package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The guided workout plans with the user's progress on them, their coaches, and lookups of a
 * workout and of the plan that holds it.
 */
interface GuidedWorkoutsDomainProvider {
    fun getPlans(): Observable<List<GuidedWorkoutsPlan>>
    val activePlans: Observable<List<GuidedWorkoutsPlan>>
    fun getCoaches(): Observable<List<GuidedWorkoutsPlanCoach>>
    fun getMf5k(): Observable<GuidedWorkoutsPlan>

    fun getPlanForWorkout(workoutUuid: String): Maybe<GuidedWorkoutsPlan>
    fun getWorkout(workoutUuid: String): Maybe<GuidedWorkoutsWorkout>
}
