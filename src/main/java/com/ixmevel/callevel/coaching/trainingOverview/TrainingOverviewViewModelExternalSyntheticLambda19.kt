/*
 * An RxJava Consumer that holds a Kotlin one-argument function and passes it, with each value, to
 * a TrainingOverviewViewModel static method.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda19(val function: Function1<*, *>) : Consumer<Any> {

    override fun accept(value: Any) {
        TrainingOverviewViewModel.`$r8$lambda$0QImPiKLTEyIljLfVqbU8ydQz6o`(function, value)
    }
}
