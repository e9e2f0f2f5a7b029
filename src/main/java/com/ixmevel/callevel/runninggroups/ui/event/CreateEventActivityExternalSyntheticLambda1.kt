/*
 * Wraps a Kotlin Function1 as an RxJava Consumer; every accepted value is forwarded, with the
 * stored function, to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda1(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$9qbUvmw7skJtuD23H2D0ZqDVgIQ`(function, value)
    }
}
