/*
 * Adapts a Kotlin two-argument function into an RxJava BiFunction, where apply forwards the
 * function and both inputs, in order, to a static helper and returns its result unchanged.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.BiFunction
import kotlin.jvm.functions.Function2

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda12`(val function: Function2<Any?, Any?, Any?>) : BiFunction<Any, Any, Any> {

    override fun apply(p0: Any, p1: Any): Any {
        return RunningGroupsGroupViewModel.`$r8$lambda$Iy_2N6kgIju2Y14B2yLcOotHuoM`(function, p0, p1)
    }
}
