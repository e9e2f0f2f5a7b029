/*
 * Hands guided workouts the app's welcome-checklist work. Its one method returns the repository's
 * Completable that marks the START_GUIDED_WORKOUT milestone done.
 */
package com.ixmevel.callevel.guidedWorkouts

import android.app.Application
import android.content.Context
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModuleExternalWorkProvider
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import io.reactivex.Completable

/** The app's welcome checklist, as the guided workouts screens use it. */
class GuidedWorkoutsModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : GuidedWorkoutsModuleExternalWorkProvider {

    /**
     * The cast needs the stored context to be the Application object itself. Any other Context
     * throws ClassCastException on each call.
     */
    override fun setGuidedWorkoutMilestoneCompleted(): Completable =
        WelcomeToRkFactory.getRepository(applicationContext as Application)
            .setMilestoneCompleted(WelcomeToRkMilestone.START_GUIDED_WORKOUT)
}
