/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, and accept sends the stored
 * function and each item to a static RunningGroupsGroupViewModel helper.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class `RunningGroupsGroupViewModel$$ExternalSyntheticLambda24`(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        RunningGroupsGroupViewModel.`$r8$lambda$YEyV3phc6lu4cXQH8zvsJlJUOhE`(function, p0)
    }
}
