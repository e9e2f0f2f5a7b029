/*
 * Exposes a Kotlin one-argument function as an RxJava Function, where apply forwards the function
 * and its input to a static helper and returns the helper's value.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda30`(val function: Function1<Any?, Any?>) : Function<Any, Any> {

    override fun apply(p0: Any): Any {
        return RunningGroupsGroupViewModel.`$r8$lambda$o6QHVmCL_eQlktH1_DklVIqC0zg`(function, p0)
    }
}
