/*
 * Orders GuidedWorkoutsPhase values by ascending position using compareValues, so a phase at
 * position 1 sorts before one at position 3.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPhase

/* synthetic */ class GuidedWorkoutsEnrolledViewModelBuildPhasesComparator<T> : Comparator<GuidedWorkoutsPhase> {

    override fun compare(first: GuidedWorkoutsPhase, second: GuidedWorkoutsPhase) = compareValues(first.position, second.position)

}
