/*
 * Binds a view model, a name string and an RGJoinSource into an RxJava Action, and run passes all
 * three, unchanged and in that order, to a static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Action

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda22`(
    val model: RunningGroupsGroupViewModel,
    val name: String,
    val source: RGJoinSource,
) : Action {

    override fun run() {
        RunningGroupsGroupViewModel.`$r8$lambda$sS13YAwHpn99WCjd8eF28FSVRww`(model, name, source)
    }
}
