/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, and each accept call forwards the
 * function plus the item to a RunningGroupsGroupViewModel static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda11`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$Iq_p9g1Dl5Vs0nI9VRSvX4Whh1E`(function, p0)
    }
}
