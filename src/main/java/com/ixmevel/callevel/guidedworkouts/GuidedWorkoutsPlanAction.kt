package com.ixmevel.callevel.guidedworkouts

import io.reactivex.Completable

/** What the user can do with a guided workouts plan: join it, leave it, or start it over. */
interface GuidedWorkoutsPlanAction {
    fun enrollInPlan(planId: String): Completable
    fun exitPlan(planId: String): Completable
    fun resetPlan(planId: String): Completable
}
