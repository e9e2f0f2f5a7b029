/*
 * Adapts a Kotlin one-argument function to RxJava's Consumer interface, and every accepted item
 * goes with the function to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda14`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$1Z0nHDDOhO4FIuw908VNqOhP4_I`(function, p0)
    }
}
