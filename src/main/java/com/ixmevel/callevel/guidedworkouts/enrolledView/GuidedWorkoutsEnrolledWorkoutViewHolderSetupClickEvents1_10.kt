/*
 * Turns a Unit click signal into a CtaClicked event carrying ButtonType.UPGRADE and the
 * workoutUuid of the item state captured at construction. Because the state is fixed when the
 * instance is built, an instance reused after the holder binds a different item would still report
 * the earlier uuid.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import kotlin.jvm.internal.Lambda

internal class GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_10(
    private val state: GuidedWorkoutsEnrolledWorkoutItemState
) : Lambda<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>(1),
    Function1<Unit, GuidedWorkoutsEnrolledAdapterEvent.CtaClicked> {

    override fun invoke(it: Unit): GuidedWorkoutsEnrolledAdapterEvent.CtaClicked {
        return GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(ButtonType.UPGRADE, this.state.workoutUuid))
    }
}
