package com.ixmevel.callevel.guidedworkouts

import io.reactivex.Completable

/** Work of the app that the guided workouts screens ask for. */
interface GuidedWorkoutsModuleExternalWorkProvider {
    /** Marks the welcome checklist's "start a guided workout" step done. */
    fun setGuidedWorkoutMilestoneCompleted(): Completable
}
