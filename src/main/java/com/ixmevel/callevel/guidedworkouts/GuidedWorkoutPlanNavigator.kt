package com.ixmevel.callevel.guidedworkouts

import android.content.Context

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationPlanInfo
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsMultiWorkoutActivity
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsOneOffWorkoutActivity

/**
 * Used for launching guided workout plans. Multi-week plans open a different screen depending on
 * whether the user is enrolled in the plan or not.
 */
class GuidedWorkoutPlanNavigator(private val activityContext: Context) {

    /**
     * Starts Activity for either One-off or Multi-week workouts, based on type of information passed
     *
     * @param navigationPlanInfo A data object containing plan type and associated plan info
     */
    fun navigateToPlan(navigationPlanInfo: GuidedWorkoutsNavigationPlanInfo) {
        // Any plan type other than OneOffWorkout is treated as a multi-week plan, and enrollment
        // then picks the screen.
        val activityIntent = when (navigationPlanInfo.planType) {
            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                // One-off workouts are opened with the plan's internalName rather than its display
                // name.
                GuidedWorkoutsOneOffWorkoutActivity.newIntent(
                    activityContext,
                    navigationPlanInfo.internalName
                )
            }
            else -> {
                // The enrolled-plan screen needs only the uuid, while the non-enrolled overview
                // also takes the internal name.
                if (navigationPlanInfo.isEnrolled) {
                    GuidedWorkoutsEnrolledPlanActivity.startActivityIntent(
                        activityContext,
                        navigationPlanInfo.uuid
                    )
                } else {
                    GuidedWorkoutsMultiWorkoutActivity.newIntent(
                        activityContext,
                        navigationPlanInfo.uuid,
                        navigationPlanInfo.internalName
                    )
                }
            }
        }
        // Exactly one of the three screens is started for every plan type.
        activityContext.startActivity(activityIntent)
    }
}
