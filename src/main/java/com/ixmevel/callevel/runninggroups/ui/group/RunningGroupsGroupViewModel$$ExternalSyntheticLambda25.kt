/*
 * Presents a Kotlin one-argument function as an RxJava Consumer, and the function and every
 * accepted item go to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda25`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$SjV7VyuPyPGX6bCj8QNfjxjrgAc`(function, p0)
    }
}
