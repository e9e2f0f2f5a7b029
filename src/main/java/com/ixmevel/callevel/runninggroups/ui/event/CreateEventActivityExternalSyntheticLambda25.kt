/*
 * Converts a stored Kotlin function into an RxJava Consumer, delegating each accepted value,
 * together with that function, to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda25(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$jnZEdQLNIyc0nHLr3s7OqLOjgJM`(function, value)
    }
}
