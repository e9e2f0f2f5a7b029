/*
 * An RxJava Consumer wrapping a Kotlin one-argument function; each value is passed with it to a
 * TrainingOverviewViewModel static method.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda16(val function: Function1<*, *>) : Consumer<Any> {

    override fun accept(value: Any) {
        TrainingOverviewViewModel.`$r8$lambda$T0WJyNeRXUEx8u6uexMvwJsQCSs`(function, value)
    }
}
