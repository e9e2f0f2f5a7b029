/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, and accept hands the function and
 * the received item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda16`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$fmrF2sQ_ivqXcUvB18MTeeAARh8`(function, p0)
    }
}
