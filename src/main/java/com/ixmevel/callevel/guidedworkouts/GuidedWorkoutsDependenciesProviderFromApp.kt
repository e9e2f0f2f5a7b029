/*
 * Supplies the guided-workouts dependencies from the app by building each member through
 * GuidedWorkoutsFactory with the given context.
 */
package com.ixmevel.callevel.guidedWorkouts

import android.content.Context

import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDependenciesProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanEnroller
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider

/**
 * Each member is created on first read and then reused by this instance, and the lazy initializers
 * keep the context until then.
 */
class GuidedWorkoutsDependenciesProviderFromApp(applicationContext: Context) : GuidedWorkoutsDependenciesProvider {

    override val planModelProvider: GuidedWorkoutsPlanModelProvider by lazy {
        GuidedWorkoutsFactory.modelProvider(applicationContext)
    }

    override val planEnroller: GuidedWorkoutsPlanEnroller by lazy {
        GuidedWorkoutsFactory.enroller(applicationContext)
    }

    override val navHelper: GuidedWorkoutsNavHelper by lazy {
        GuidedWorkoutsFactory.navHelper(applicationContext)
    }
}
