/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, and accept sends the function and
 * the incoming item to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda9`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$xl_GL9B7T7dk_qacTxfciOPi7JQ`(function, p0)
    }
}
