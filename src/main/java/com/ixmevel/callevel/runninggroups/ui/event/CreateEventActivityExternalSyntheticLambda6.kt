/*
 * Serves a stored one-argument function to RxJava as a Consumer; each accept call delegates
 * function and value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda6(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$jvQoIA09qvOArP252bh8IQFhlFc`(function, value)
    }
}
