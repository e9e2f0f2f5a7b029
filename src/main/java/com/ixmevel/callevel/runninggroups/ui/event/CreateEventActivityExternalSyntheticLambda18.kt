/*
 * Presents a stored one-argument function as an RxJava Consumer, handing it and every accepted
 * value to a static helper on CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda18(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$0CJItCSRsXq2wy3F2zF5fmlhQlw`(function, value)
    }
}
