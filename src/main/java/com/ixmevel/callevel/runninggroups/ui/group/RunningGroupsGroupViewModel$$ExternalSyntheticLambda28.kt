/*
 * Adapts a Kotlin one-argument function into an RxJava Function, where apply hands the function
 * and its input to a static helper and returns whatever that helper returns.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda28`(val function: Function1<Any?, Any?>) : Function<Any, Any> {

    override fun apply(p0: Any): Any {
        return RunningGroupsGroupViewModel.`$r8$lambda$PxNDD0KuUYCMqCZrIlohijEylIs`(function, p0)
    }
}
