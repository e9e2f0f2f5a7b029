/*
 * Turns a Kotlin one-argument function into an RxJava Consumer, and the function and every
 * accepted item are handed to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda6`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$8IqvfeFBK5KeLgn0fn9YoWvjeWk`(function, p0)
    }
}
