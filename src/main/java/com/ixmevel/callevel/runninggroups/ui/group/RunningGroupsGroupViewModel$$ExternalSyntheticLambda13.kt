/*
 * Presents a Kotlin one-argument function as an RxJava Consumer, where accept passes the stored
 * function and incoming item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda13`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$g0hvf8ff8q_09IBs6s6Dq9GQrgc`(function, p0)
    }
}
