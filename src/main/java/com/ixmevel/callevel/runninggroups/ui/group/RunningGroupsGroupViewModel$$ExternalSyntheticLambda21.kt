/*
 * Turns a Kotlin one-argument function into an RxJava Consumer, and every accepted item is passed
 * with that function to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda21`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$VivGPxAgviQ2o7Ba8NP43plTp6g`(function, p0)
    }
}
