/*
 * Adapts a Kotlin function to an RxJava Function whose apply returns what a
 * GuidedWorkoutsEnrolledViewModelLoadDownloadData3 helper yields for value and function.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Function

/* synthetic */ class GuidedWorkoutsEnrolledViewModelLoadDownloadData3Lambda0(val function: Function1<Any?, Any?>) : Function<Any?, Any?> {

    override fun apply(value: Any?) = GuidedWorkoutsEnrolledViewModelLoadDownloadData3.`$r8$lambda$FTsb9MVeuUdD3tLWcwFGrL6i1Is`(function, value)

}
