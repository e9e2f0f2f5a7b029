/*
 * Adapts a Kotlin function to an RxJava Consumer whose accept passes each value and that function
 * to a GuidedWorkoutsEnrolledViewModel helper.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Consumer

/* synthetic */ class GuidedWorkoutsEnrolledViewModelLambda15(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(value: Any?) = GuidedWorkoutsEnrolledViewModel.`$r8$lambda$LOQvqh125xxL6IvJTxA7vSN0y7c`(function, value)

}
