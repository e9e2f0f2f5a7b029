/*
 * An RxJava Function that maps each value to the result of
 * GuidedWorkoutsEnrolledViewFragment.mapItem for the wrapped function and value.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Function

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda7(
    @JvmField val function: Function1<Any, Any>
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return GuidedWorkoutsEnrolledViewFragment.mapItem(function, o)
    }
}
