/*
 * Wraps a RunningGroupsGroupViewModel in an RxJava Action, and running it gives the captured view
 * model to a static helper on its class.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Action

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda2`(val model: RunningGroupsGroupViewModel) : Action {

    override fun run() {
        RunningGroupsGroupViewModel.`$r8$lambda$Dpc9aGBDmTLko0Mkp4vhoHts_Ek`(model)
    }
}
