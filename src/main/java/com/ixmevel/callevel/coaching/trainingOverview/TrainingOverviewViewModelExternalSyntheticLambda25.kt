/*
 * Lets a Kotlin one-argument function act as an RxJava Function, returning what a
 * TrainingOverviewViewModel static method produces from the function and input.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda25(val function: Function1<*, *>) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return TrainingOverviewViewModel.`$r8$lambda$TKCG8KCNY4e3l3_22OWMoEkOOK8`(function, value)
    }
}
