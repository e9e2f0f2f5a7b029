/*
 * A stateless RxJava Action; run calls a no-argument static method on TrainingOverviewViewModel.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda5 : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$sVuFz5ngUpK7pyzhJiFxMN_lDCc`()
    }
}
