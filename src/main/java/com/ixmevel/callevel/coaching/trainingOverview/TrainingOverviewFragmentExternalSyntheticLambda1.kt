/*
 * Wraps a function as an RxJava Function whose apply returns whatever a TrainingOverviewFragment
 * helper yields for that function and item.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Function

class TrainingOverviewFragmentExternalSyntheticLambda1(
    @JvmField val function: Function1<Any?, Any?>
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return TrainingOverviewFragment.`onAttachViewObservable$lambda$20`(function, o)
    }
}
