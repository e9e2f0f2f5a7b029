/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, and accept forwards the function
 * plus the incoming item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda26`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$R5dcQ6pqsCT7E2Z7E2aoGSXDpwQ`(function, p0)
    }
}
