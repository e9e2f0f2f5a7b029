/*
 * Wraps a function as an RxJava Consumer whose accept passes that function and each item to a
 * TrainingOverviewFragment helper and returns nothing.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Consumer

class TrainingOverviewFragmentExternalSyntheticLambda2(
    @JvmField val function: Function1<Any?, Any?>
) : Consumer<Any> {

    override fun accept(o: Any) {
        TrainingOverviewFragment.`onAttachViewObservable$lambda$21`(function, o)
    }
}
