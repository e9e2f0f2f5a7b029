/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, and accept forwards the stored
 * function with each item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda7`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$07zlrBzXFJa2xU8KhpF0BFZP4Wc`(function, p0)
    }
}
