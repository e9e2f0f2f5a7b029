/*
 * A stateless RxJava Action whose run calls a no-argument static method on
 * TrainingOverviewViewModel.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda15 : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$Mq8VxHLpuXPH5J5bPIusme3rQ1s`()
    }
}
