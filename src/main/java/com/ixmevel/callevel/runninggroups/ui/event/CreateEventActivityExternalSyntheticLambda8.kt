/*
 * Adapts a held one-argument function to the Consumer interface of RxJava, passing it with every
 * accepted value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda8(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$tdd9PL6V4kz6S0_eDe8QWhpZoxY`(function, value)
    }
}
