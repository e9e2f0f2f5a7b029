/*
 * An RxJava Action holding a list and a TrainingOverviewViewModel; run hands both to a static
 * method of that class.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Action

class TrainingOverviewViewModelExternalSyntheticLambda9(
    val list: ArrayList<*>,
    val model: TrainingOverviewViewModel
) : Action {

    override fun run() {
        TrainingOverviewViewModel.`$r8$lambda$RDecyWxVaSWOsmIfXneS4GCKn7M`(list, model)
    }
}
