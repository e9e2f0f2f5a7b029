/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, handing the function and each
 * accepted item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda0`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$9WO6S2d5P94YhQZ44dxMgwFWKno`(function, p0)
    }
}
