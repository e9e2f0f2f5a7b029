/*
 * Returns the first plan whose content UUID matches the stored one, throwing
 * NoSuchElementException if the list has no such plan.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan

internal class ViewLoadingPlanFinder(private val planUUID : String) : (List<GuidedWorkoutsPlan>) -> GuidedWorkoutsPlan {
    override fun invoke(it : List<GuidedWorkoutsPlan>): GuidedWorkoutsPlan =
        it.first { plan ->
            plan.content.uuid == planUUID }
}
