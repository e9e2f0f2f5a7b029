/*
 * Wraps a Kotlin Function1 as an RxJava Consumer, forwarding the function and every value it
 * accepts to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda5(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$JZcPsqu4sQLSc5GC4JH_67AcWEU`(function, value)
    }
}
