/*
 * Adapts a Kotlin two-argument function to an RxJava BiFunction; apply passes the function and
 * both inputs to a TrainingOverviewViewModel static method and returns its result.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.BiFunction
import kotlin.jvm.functions.Function2

class TrainingOverviewViewModelExternalSyntheticLambda26(val function: Function2<*, *, *>) : BiFunction<Any, Any, Any> {

    override fun apply(first: Any, second: Any): Any {
        return TrainingOverviewViewModel.`$r8$lambda$E5LKuFjoM_hFuUUdP3B2H1qbDfQ`(function, first, second)
    }
}
