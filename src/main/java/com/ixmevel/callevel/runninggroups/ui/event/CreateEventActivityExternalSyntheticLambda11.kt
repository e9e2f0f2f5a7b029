/*
 * Turns a Kotlin Function1 into an RxJava Consumer by delegating each accept call, function and
 * value together, to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda11(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$KXjxJsNZoUjxO9_LRI_xXYqjzJI`(function, value)
    }
}
