/*
 * A stateless RxJava Action whose run only calls a TrainingOverviewViewModel static method without
 * arguments.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda7 : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$sVo0X9UJYwWZJCpp6rnTk2lCZRc`()
    }
}
