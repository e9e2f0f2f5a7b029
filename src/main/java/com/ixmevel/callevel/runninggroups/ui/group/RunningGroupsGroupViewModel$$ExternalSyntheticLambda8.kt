/*
 * Exposes a Kotlin one-argument function as an RxJava Consumer, and each accepted item goes with
 * the function to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda8`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$tMScejmh7L5JgoLCqsACfNoBFyw`(function, p0)
    }
}
