/*
 * Adapts a Kotlin one-argument function into an RxJava Function, where apply gives the function
 * and its input to a static helper and returns that helper's result.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda10`(val function: Function1<Any?, Any?>) : Function<Any, Any> {

    override fun apply(p0: Any): Any {
        return RunningGroupsGroupViewModel.`$r8$lambda$aowH2z2uBaXwBy8JlnG7hgLIWVU`(function, p0)
    }
}
