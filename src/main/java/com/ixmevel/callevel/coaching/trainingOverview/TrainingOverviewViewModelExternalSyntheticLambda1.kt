/*
 * Turns a Kotlin one-argument function into an RxJava Consumer; each accepted value goes, with the
 * function, to a TrainingOverviewViewModel static method.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda1(val function: Function1<*, *>) : Consumer<Any> {

    override fun accept(value: Any) {
        TrainingOverviewViewModel.`$r8$lambda$IMN3OyGT3stdkd_jE9s9DrY2_f0`(function, value)
    }
}
