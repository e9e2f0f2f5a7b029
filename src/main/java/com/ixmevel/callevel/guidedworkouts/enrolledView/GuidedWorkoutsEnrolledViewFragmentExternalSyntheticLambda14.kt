/*
 * An RxJava Function that maps each value to the result of
 * GuidedWorkoutsEnrolledViewFragment.mapEvent for the wrapped function and value.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Function

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda14(
    @JvmField val function: Function1<Any, Any>
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return GuidedWorkoutsEnrolledViewFragment.mapEvent(function, o)
    }
}
