/*
 * Returns the first plan in the list whose content UUID equals the stored one; first throws
 * NoSuchElementException when none matches.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan

internal class PlanByUuidFinder(private val planUUID : String) : (List<GuidedWorkoutsPlan>) -> GuidedWorkoutsPlan {
    override fun invoke(it : List<GuidedWorkoutsPlan>): GuidedWorkoutsPlan =
        it.first { plan ->
            plan.content.uuid == planUUID }
}
