/*
 * Adapts a Kotlin function to an RxJava Predicate whose test result comes from a
 * GuidedWorkoutsEnrolledViewModel helper given the value and function.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Predicate

/* synthetic */ class GuidedWorkoutsEnrolledViewModelLambda13(val function: Function1<Any?, Any?>) : Predicate<Any?> {

    override fun test(value: Any?) = GuidedWorkoutsEnrolledViewModel.`$r8$lambda$G89oDBI0AGtQcKawhlGZqosVeHA`(function, value)

}
