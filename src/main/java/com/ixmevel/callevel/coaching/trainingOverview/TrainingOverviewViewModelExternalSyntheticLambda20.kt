/*
 * Turns a Kotlin one-argument function into an RxJava Consumer that forwards the function and each
 * value to a TrainingOverviewViewModel static method.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda20(val function: Function1<*, *>) : Consumer<Any> {

    override fun accept(value: Any) {
        TrainingOverviewViewModel.`$r8$lambda$t92CRqQY7S6xupwcMnLjl_LnO_U`(function, value)
    }
}
