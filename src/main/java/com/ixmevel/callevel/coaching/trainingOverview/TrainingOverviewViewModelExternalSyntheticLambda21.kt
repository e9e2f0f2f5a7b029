/*
 * An RxJava Action holding a TrainingOverviewViewModel; run hands that instance to a static method
 * of the same class.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda21(val model: TrainingOverviewViewModel) : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$_H_OSXlEmEi951bKZiQoQaFCFlA`(model)
    }
}
