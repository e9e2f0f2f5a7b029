/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer that hands the function and each
 * item to GuidedWorkoutsEnrolledWorkoutViewHolder.lambda0.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Consumer

class GuidedWorkoutsEnrolledWorkoutViewHolderExternalSyntheticLambda0(
    @JvmField val function: Function1<Any?, Any?>
) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        GuidedWorkoutsEnrolledWorkoutViewHolder.lambda0(this.function, p0)
    }
}
