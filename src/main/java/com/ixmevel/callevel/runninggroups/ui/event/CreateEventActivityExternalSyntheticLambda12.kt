/*
 * Bridges a one-argument Kotlin function to RxJava's Consumer interface; accept passes the held
 * function and the incoming value to CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda12(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$s5S5BIgQ_8PqQopYkCozaF3AFus`(function, value)
    }
}
