/*
 * A stateless RxJava Function from Throwable; apply returns what a TrainingOverviewViewModel
 * static method returns for the error.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Function

class TrainingOverviewViewModelExternalSyntheticLambda27 : Function<Throwable, Any> {

    override fun apply(error: Throwable): Any {
        return TrainingOverviewViewModel.`$r8$lambda$OFcO7N1TGYH84ZJOpi9AxB9uWXk`(error)
    }
}
