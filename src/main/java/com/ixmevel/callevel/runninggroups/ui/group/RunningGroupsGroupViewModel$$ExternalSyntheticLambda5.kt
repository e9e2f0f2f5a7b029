/*
 * Adapts a Kotlin one-argument function to RxJava's Consumer, and accept passes the function and
 * the received item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda5`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$KvvWgVfjpcETdwZI1XMShQo_X6o`(function, p0)
    }
}
