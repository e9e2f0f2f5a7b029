/*
 * Turns a Kotlin one-argument function into an RxJava Consumer, and accept passes the stored
 * function and each item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda3`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$2mNfjc4KRvOFatkG2xftXoRC3jQ`(function, p0)
    }
}
