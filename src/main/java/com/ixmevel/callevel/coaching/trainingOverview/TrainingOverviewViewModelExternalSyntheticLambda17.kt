/*
 * A stateless RxJava Action; run only calls a no-argument TrainingOverviewViewModel static method.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda17 : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$BeLEzZSWeQ5AAp_fxMZRIkQLV3g`()
    }
}
