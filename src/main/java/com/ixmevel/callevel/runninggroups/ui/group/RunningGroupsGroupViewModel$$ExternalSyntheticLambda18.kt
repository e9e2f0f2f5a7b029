/*
 * Holds one RunningGroupsGroupViewModel as an RxJava Action, and every run call passes it to a
 * static helper on that class.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Action

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda18`(val model: RunningGroupsGroupViewModel) : Action {

    override fun run() {
        RunningGroupsGroupViewModel.`$r8$lambda$gV1IsebuI_oOa7zGKGCHbO8EqlU`(model)
    }
}
