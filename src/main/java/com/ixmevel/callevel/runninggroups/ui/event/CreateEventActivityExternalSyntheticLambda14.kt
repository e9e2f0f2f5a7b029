/*
 * RxJava Consumer wrapper: each value it accepts goes, alongside the stored Kotlin function, to a
 * static method declared on CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda14(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$XACrOXLSCUvlraiwdq4gZoy_mTw`(function, value)
    }
}
