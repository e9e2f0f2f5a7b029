/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, and accept gives the stored function
 * and the item to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda33`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$KLSiwEUYRHQVyxG6A_OhB_TOhrg`(function, p0)
    }
}
