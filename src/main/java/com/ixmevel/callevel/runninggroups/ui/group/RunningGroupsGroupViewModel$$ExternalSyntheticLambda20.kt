/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, and accept forwards the function
 * along with each item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda20`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$0r_AOsB7nN6gxvmWN2BsZJqGOXI`(function, p0)
    }
}
