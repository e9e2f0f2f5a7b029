/*
 * Lets a stored Kotlin Function1 act as an RxJava Consumer by sending it and each incoming value
 * to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda9(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$N9hsrL3SJBH6g8TCy9CUMgHi9mk`(function, value)
    }
}
