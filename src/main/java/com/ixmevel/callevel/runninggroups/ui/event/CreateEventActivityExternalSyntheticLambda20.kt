/*
 * Adapts a Kotlin Function1 to RxJava's Consumer, sending the stored function and each value it
 * receives to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda20(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$pDWkUFyIROXCtcZfiugxgkrcpjM`(function, value)
    }
}
