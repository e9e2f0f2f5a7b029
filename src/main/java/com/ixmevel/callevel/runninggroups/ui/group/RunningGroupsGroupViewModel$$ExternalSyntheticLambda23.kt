/*
 * Wraps one RunningGroupsGroupViewModel as an RxJava Action, and each run hands the captured view
 * model to a static helper on that class.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Action

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda23`(val model: RunningGroupsGroupViewModel) : Action {

    override fun run() {
        RunningGroupsGroupViewModel.`$r8$lambda$jTtxMtwJEqEJPeOPMEDnfUiApdY`(model)
    }
}
