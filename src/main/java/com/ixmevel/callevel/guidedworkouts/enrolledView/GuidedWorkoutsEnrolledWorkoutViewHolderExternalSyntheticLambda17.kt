/*
 * Acts as an RxJava CompletableSource bound to one view holder. Nothing runs at construction: each
 * subscription passes the holder and that subscriber's observer to
 * GuidedWorkoutsEnrolledWorkoutViewHolder.lambda17.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

class GuidedWorkoutsEnrolledWorkoutViewHolderExternalSyntheticLambda17(
    @JvmField val holder: GuidedWorkoutsEnrolledWorkoutViewHolder
) : CompletableSource {

    override fun subscribe(completableObserver: CompletableObserver) {
        GuidedWorkoutsEnrolledWorkoutViewHolder.lambda17(this.holder, completableObserver)
    }
}
