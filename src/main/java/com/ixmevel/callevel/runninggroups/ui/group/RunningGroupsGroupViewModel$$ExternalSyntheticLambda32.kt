/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, and every accepted item goes with
 * the function to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda32`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$0YJBTxIdOElCRK39gQMzMmlSojM`(function, p0)
    }
}
