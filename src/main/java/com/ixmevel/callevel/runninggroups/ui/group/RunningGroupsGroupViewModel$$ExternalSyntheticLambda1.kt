/*
 * Turns a Kotlin one-argument function into an RxJava Consumer whose accept passes the function
 * and the item to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda1`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$GqVUeeJrUGFDJnjFAMgni8vEYVI`(function, p0)
    }
}
