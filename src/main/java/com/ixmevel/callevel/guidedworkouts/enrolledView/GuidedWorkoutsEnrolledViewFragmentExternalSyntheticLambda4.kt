/*
 * An RxJava Consumer that forwards each received value, together with the wrapped function, to
 * GuidedWorkoutsEnrolledViewFragment.consumeState.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Consumer

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda4(
    @JvmField val function: Function1<Any, Unit>
) : Consumer<Any> {

    override fun accept(o: Any) {
        GuidedWorkoutsEnrolledViewFragment.consumeState(function, o)
    }
}
