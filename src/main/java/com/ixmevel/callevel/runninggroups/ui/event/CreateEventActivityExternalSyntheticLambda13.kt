/*
 * Holds a Function1 and exposes it as an RxJava Consumer, forwarding both the function and each
 * accepted value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda13(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$9wMj0Dp6eLhTKZfN_SOUF8p_zVM`(function, value)
    }
}
