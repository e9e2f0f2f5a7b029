/*
 * Makes a one-argument Kotlin function usable as an RxJava Consumer by forwarding it and each
 * received value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda23(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$OCGvhyMSStrB88i_m8WRP528250`(function, value)
    }
}
