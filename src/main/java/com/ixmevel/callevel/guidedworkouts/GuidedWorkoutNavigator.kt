/*
 * Turns plan and coach choices from the guided workouts screens into activity intents and starts
 * them at once on the context passed in. Each call builds one intent and starts it; nothing is
 * kept between calls. Plans are keyed by uuid, internal name or both, depending on the screen
 * chosen, and coaches by coach uuid.
 */
package com.ixmevel.callevel.guidedworkouts

import android.content.Context

import com.ixmevel.callevel.guidedworkouts.coachView.GuidedWorkoutsCoachActivity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationCoachInfo
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationPlanInfo
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsMultiWorkoutActivity
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsOneOffWorkoutActivity

/**
 * Opens a guided workouts plan or coach screen. A one-off plan opens its workout screen; a
 * multi-workout plan opens the enrolled plan screen when the user is enrolled, else its overview.
 */
class GuidedWorkoutNavigator(private val activityContext: Context) {

    /**
     * The branch order decides the screen. The one-off check comes first, so a one-off plan opens
     * its workout screen even when isEnrolled is true. Only other plan types reach the enrollment
     * check.
     */
    fun navigateToPlan(navigationPlanInfo: GuidedWorkoutsNavigationPlanInfo) {
        val activityIntent = when {
            navigationPlanInfo.planType is GuidedWorkoutsPlanType.OneOffWorkout ->
                GuidedWorkoutsOneOffWorkoutActivity.newIntent(activityContext, navigationPlanInfo.internalName)
            // The enrolled screen needs only the uuid, while the overview below takes both uuid
            // and internal name.
            navigationPlanInfo.isEnrolled ->
                GuidedWorkoutsEnrolledPlanActivity.startActivityIntent(activityContext, navigationPlanInfo.uuid)
            else ->
                GuidedWorkoutsMultiWorkoutActivity.newIntent(activityContext, navigationPlanInfo.uuid, navigationPlanInfo.internalName)
        }
        // Every branch yields an intent, so exactly one screen is started per call.
        activityContext.startActivity(activityIntent)
    }

    /**
     * The coach uuid becomes the extra that GuidedWorkoutsCoachActivity.onCreate requires.
     */
    fun navigateToCoach(navigationCoachInfo: GuidedWorkoutsNavigationCoachInfo) {
        activityContext.startActivity(
            GuidedWorkoutsCoachActivity.startActivityIntent(activityContext, navigationCoachInfo.coachUuid)
        )
    }
}
