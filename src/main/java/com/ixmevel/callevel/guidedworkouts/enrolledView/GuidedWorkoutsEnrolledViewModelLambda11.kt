/*
 * Adapts a Kotlin function to an RxJava Function whose apply returns what a
 * GuidedWorkoutsEnrolledViewModel helper yields for the value and function.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Function

/* synthetic */ class GuidedWorkoutsEnrolledViewModelLambda11(val function: Function1<Any?, Any?>) : Function<Any?, Any?> {

    override fun apply(value: Any?) = GuidedWorkoutsEnrolledViewModel.`$r8$lambda$fBMSAtk9ggCdbUT8Fvn4fojz3w8`(function, value)

}
