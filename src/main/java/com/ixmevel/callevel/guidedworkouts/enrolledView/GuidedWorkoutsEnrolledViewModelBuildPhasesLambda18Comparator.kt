/*
 * Orders GuidedWorkoutsWorkoutContent items by ascending position using compareValues, so content
 * at position 2 sorts ahead of content at position 5.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent

/* synthetic */ class GuidedWorkoutsEnrolledViewModelBuildPhasesLambda18Comparator<T> : Comparator<GuidedWorkoutsWorkoutContent> {

    override fun compare(first: GuidedWorkoutsWorkoutContent, second: GuidedWorkoutsWorkoutContent) = compareValues(first.position, second.position)

}
