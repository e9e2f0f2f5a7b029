/*
 * Adapts a Kotlin function into an RxJava Function whose apply returns whatever
 * GuidedWorkoutsEnrolledWorkoutViewHolder.lambda5 yields for the stored function and the input.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Function

class GuidedWorkoutsEnrolledWorkoutViewHolderExternalSyntheticLambda5(
    @JvmField val function: Function1<Any?, Any?>
) : Function<Any?, Any?> {

    override fun apply(p0: Any?): Any? {
        return GuidedWorkoutsEnrolledWorkoutViewHolder.lambda5(this.function, p0)
    }
}
