/*
 * Exposes a Kotlin one-argument function as an RxJava Consumer, and each item reaches a
 * RunningGroupsGroupViewModel static helper together with the stored function.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda19`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$xot_LYhIYS3qcFYczvbG9V68Wz4`(function, p0)
    }
}
