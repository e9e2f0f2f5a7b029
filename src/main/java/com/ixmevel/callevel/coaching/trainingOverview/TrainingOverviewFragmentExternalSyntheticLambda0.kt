/*
 * Wraps a function as an RxJava Predicate whose test passes that function and each item to a
 * TrainingOverviewFragment helper.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Predicate

class TrainingOverviewFragmentExternalSyntheticLambda0(
    @JvmField val function: Function1<Any?, Any?>
) : Predicate<Any> {

    override fun test(o: Any): Boolean {
        return TrainingOverviewFragment.`onAttachViewObservable$lambda$19`(function, o)
    }
}
