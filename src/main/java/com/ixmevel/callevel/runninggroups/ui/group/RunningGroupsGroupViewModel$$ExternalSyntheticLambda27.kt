/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, and each received item is passed
 * with the function to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda27`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$pOirtYk2U2SvhKmxBKhKcTSJ0_A`(function, p0)
    }
}
