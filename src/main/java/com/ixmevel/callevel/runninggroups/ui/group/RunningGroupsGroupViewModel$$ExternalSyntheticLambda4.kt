/*
 * Presents a Kotlin one-argument function as an RxJava Consumer, and each item is forwarded along
 * with the function to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda4`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$ZZGMBBF00dPcsS1fKpfRn_H1XRg`(function, p0)
    }
}
