/*
 * An RxJava Consumer that hands each received value, together with the wrapped function, to
 * GuidedWorkoutsEnrolledViewFragment.consumeError.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Consumer

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda12(
    @JvmField val function: Function1<Any, Unit>
) : Consumer<Any> {

    override fun accept(o: Any) {
        GuidedWorkoutsEnrolledViewFragment.consumeError(function, o)
    }
}
