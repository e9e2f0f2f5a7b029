/*
 * Wraps one RunningGroupsGroupViewModel as an RxJava Action, and each run passes that same view
 * model to a static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Action

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda15`(val model: RunningGroupsGroupViewModel) : Action {

    override fun run() {
        RunningGroupsGroupViewModel.`$r8$lambda$tQtXnK9Kll_gJ5l4WlQO3caWPOM`(model)
    }
}
