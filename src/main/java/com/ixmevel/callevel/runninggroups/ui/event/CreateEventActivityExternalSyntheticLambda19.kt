/*
 * Consumer adapter for RxJava that keeps a Kotlin Function1 and passes it, with each incoming
 * value, to a CreateEventActivity static method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda19(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$cotM49rn4GYCPxWvJFU37sJLgnA`(function, value)
    }
}
